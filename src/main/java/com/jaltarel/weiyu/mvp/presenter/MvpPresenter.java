/*
 * Base presenter that every presenter here extends. It holds the attached view and an ApiStore
 * built from ApiClient's Retrofit instance. Each request observable runs on the io scheduler, and
 * its results are delivered on the Android main thread. Each subscription's disposable goes into
 * one CompositeDisposable, created on first use, so detachView or onUnsubscribe can cancel all
 * outstanding requests at once.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.api.ApiCallbackAll;
import com.jaltarel.weiyu.api.ApiCallbackAllList;
import com.jaltarel.weiyu.api.ApiClient;
import com.jaltarel.weiyu.api.ApiStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * MVP Presenter 基类
 */
public class MvpPresenter<V> {

    public V mvpView;
    public ApiStore apiStore;
    private CompositeDisposable compositeDisposable;

    /**
     * 绑定view，并创建接口实例
     */
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        // A new ApiStore is created on every attach; if attachView never ran, apiStore is null and
        // any request method throws NullPointerException.
        apiStore = ApiClient.retrofit().create(ApiStore.class);
    }

    /**
     * 把view置空，并取消所有订阅
     */
    public void detachView() {
        this.mvpView = null;
        onUnsubscribe();
    }

    //RXjava取消注册，以避免内存泄露
    public void onUnsubscribe() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // clear disposes every held request but leaves the container usable, so later
            // addSubscription calls still register; dispose is never called here, so the
            // isDisposed check stays false.
            compositeDisposable.clear();
        }
    }

    public void addSubscription(Observable observable, ApiCallback callback) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        // The callback's disposable field is read only after subscribe returns, so it must already
        // be set by then.
        compositeDisposable.add(callback.disposable);
    }

    public void addSubscriptionAll(Observable observable, ApiCallbackAll callback) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        compositeDisposable.add(callback.disposable);
    }


    public void addSubscriptionAllList(Observable observable, ApiCallbackAllList callback) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        compositeDisposable.add(callback.disposable);
    }
}
