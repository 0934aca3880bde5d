/*
 * Abstract class with no members, so it adds nothing beyond Object.
 */
package com.selnelor.android.tvapi;

public abstract class SystemSetting {
}
