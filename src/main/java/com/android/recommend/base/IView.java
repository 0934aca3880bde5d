/*
 * Minimal view contract for presenters: show and hide a loading indicator.
 */
package com.android.recommend.base;

public interface IView {

    void showLoading();

    void hideLoading();
}
