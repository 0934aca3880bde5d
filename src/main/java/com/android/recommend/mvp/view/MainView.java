/*
 * Marker view contract for the main screen, adding nothing to IView.
 */
package com.android.recommend.mvp.view;

import com.android.recommend.base.IView;

public interface MainView extends IView {

}
