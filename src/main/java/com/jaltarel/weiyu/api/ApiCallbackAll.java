/*
 * Routes an RxJava request stream of BaseBean responses into the same success, failure, logout and
 * finish callbacks as the ResBean variant. Unlike that variant, it only prints the stack trace on
 * error and writes nothing to logcat. The subscription is stored in a public field so the owner
 * can dispose it.
 */
package com.jaltarel.weiyu.api;

import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class ApiCallbackAll<R extends BaseBean> implements Observer<R> {

    public Disposable disposable;

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The status code is kept for HTTP errors. Statuses 401 and 403 go to onLoginOut instead
        // of onFailure, and unlisted statuses forward the exception's message.
        if (e instanceof HttpException) {     //   HTTP错误
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            String msg = httpException.getMessage();
            switch (code) {
                case 401:
                case 403:
                    onLoginOut();
                    break;
                case 404:
                    onFailure(code, "服务器异常，请稍后再试");
                    break;
                case 500:
                    onFailure(code, "服务器内部出错，请稍后再试");
                    break;
                case 502:
                    onFailure(code, "服务器异常，请稍后再试");
                    break;
                case 504:
                    onFailure(code, "网络不给力");
                    break;
                default:
                    onFailure(code, msg);
                    break;
            }
        } else if (e instanceof SocketTimeoutException) {   //   连接超时
            // Every non-HTTP error reports code -1 and is distinguished only by its message text.
            onFailure(-1, "服务器请求超时,请稍后重试。");
        } else if (e instanceof ConnectException) { //   连接错误
            onFailure(-1, "连接服务器失败,请检查网络是否可用。");
        } else if (e instanceof JsonSyntaxException) {  //   解析异常
            onFailure(-1, "数据解析异常,请稍后重试。");
        } else {    //   其他网络错误
            onFailure(-1, "网络请求失败,请稍后重试。");
        }
        // Runs on every error path. This includes 401/403, which get no onFailure call.
        onFinish();
    }

    @Override
    public void onNext(R r) {
        // 0正常
        int code = r.getCode();
        // Success depends on the body code being 0, not on the HTTP status. Otherwise the body's
        // message goes to onFailure.
        if (code == 0) {
            onSuccess(r);
        } else {
            onFailure(code, r.getMsg());
        }
        // onFinish is triggered here through onComplete, and it runs again if the source later
        // completes on its own.
        onComplete();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(R r);

    public abstract void onFailure(int code, String msg);

    public abstract void onFinish();

    public abstract void onLoginOut();
}
