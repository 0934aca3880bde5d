/*
 * Activity base that gets its presenter from createPresenter and attaches itself as the view. On
 * destroy it detaches the presenter, unsubscribes it and drops it.
 */
package com.android.recommend.base;

public abstract class BaseMVPActivity<P extends IPresenter> extends BaseActivity implements IView {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void initPresenter() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter.unsubscribe();
            // Clearing the field stops a second onDestroy from repeating the teardown.
            presenter = null;
        }
    }
}
