/*
 * Callback reporting a new soft keyboard height and the screen orientation.
 */
package com.android.recommend.utils.keyboard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int keyboardHeight, int orientation);
}
