/*
 * Presenter contract: attach, detach, check and fetch a view, then unsubscribe.
 */
package com.android.recommend.base;

public interface IPresenter<V extends IView> {

    void attachView(V view);

    void detachView();

    boolean isViewAttached();

    V getView();

    void unsubscribe();
}
