/*
 * Adapts an RxJava observer to the wrapped BaseResponse envelope: it unwraps successful responses
 * into onSuccess, turns error codes into an ApiException, and drives the optional IView's loading
 * indicator from start to finish. Subclasses supply only onSuccess, and both kinds of failure end
 * in ExceptionHandler.
 */
package com.android.recommend.http;

import android.content.Context;

import com.android.recommend.base.IView;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<T> extends DisposableObserver<BaseResponse<T>> {

    private Context mContext;
    private IView baseView;

    public BaseObserver(Context context) {
        mContext = context;
    }

    public BaseObserver(Context context, IView baseView) {
        mContext = context;
        this.baseView = baseView;
    }

    protected abstract void onSuccess(T t);

    @Override
    protected void onStart() {
        super.onStart();
        if (baseView != null) {
            baseView.showLoading();
        }
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        int errcode = t.getErrcode();
        int code = t.getCode();
        String msg = t.getErrmsg();
        //0或者200为正确返回
        if (errcode == 0 || errcode == 200 || code == 200) {
            if (baseView != null) {
                baseView.hideLoading();
            }
            onSuccess(t.getData());
        } else {
            // This reuses onError, so a business error hides loading and is reported the same way
            // as a network failure.
            onError(new ApiException(errcode, msg));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (baseView != null) {
            baseView.hideLoading();
        }
        ExceptionHandler.handleException(mContext, e);
    }

    @Override
    public void onComplete() {
        if (baseView != null) {
            baseView.hideLoading();
        }
    }
}
