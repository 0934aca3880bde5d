/*
 * Subclasses FileProvider without changes, giving this package its own provider class.
 */
package cn.sh.ideal.cloudmeeting;

import androidx.core.content.FileProvider;

public class DaHuaProvider extends FileProvider {
}
