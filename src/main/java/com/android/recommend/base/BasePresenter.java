/*
 * Base presenter that holds a reference to its view and a Retrofit ApiService, and tracks its Rx
 * subscriptions. Each instance builds its own HTTP client and service, with the base URL read from
 * the app's URL table under URL_KEY. Subclasses start requests through addSubscribe, which does
 * the network work off the main thread and delivers results on it. The owner calls detachView and
 * unsubscribe on teardown, so late responses are dropped and running requests are disposed.
 */
package com.android.recommend.base;

import com.android.app.global.UrlData;
import com.android.recommend.apiservice.ApiService;
import com.android.recommend.http.InterceptorUtils;
import com.android.util.MapUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Presenter 基类：持有 View、Retrofit 的 ApiService（地址取自 URL 表的 RECOMMEND_API）和订阅
 */
public class BasePresenter<V extends IView> implements IPresenter<V> {
    /**
     * Key into the URL table for the base address of this API.
     */
    public static final String URL_KEY = "RECOMMEND_API";

    protected ApiService apiService;
    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(InterceptorUtils.headerInterceptor())
                .addInterceptor(InterceptorUtils.logInterceptor())
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(MapUtil.getString(UrlData.getUrlData(), URL_KEY))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Subscribes on the IO scheduler and observes on the main thread, then stores the observer so
     * unsubscribe can dispose it.
     */
    protected <T> void addSubscribe(Observable<T> observable, DisposableObserver<T> observer) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // After this getView returns null, so result handlers should check isViewAttached first.
        view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public void unsubscribe() {
        // clear disposes every tracked subscription but keeps the container usable, so later
        // addSubscribe calls still work.
        disposables.clear();
    }
}
