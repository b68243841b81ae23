/*
 * Wraps four extra-construction endpoints of apiStore for an ExtraConstructionView. Each public
 * method builds one request, registers it through the base class's addSubscription, and routes
 * success, failure and forced logout to matching view methods. The constructor must run first,
 * since attachView is what creates apiStore and stores the view that every callback uses. The two
 * list queries run without a loading dialog. The apply and photo-upload calls show one before
 * sending and hide it in onFinish. The upload method also turns plain strings and files into
 * multipart pieces before sending.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ExtraConstruction;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UploadOrderPhoto;
import com.jaltarel.weiyu.mvp.view.ExtraConstructionView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ExtraConstructionPresenter extends MvpPresenter<ExtraConstructionView> {

    public ExtraConstructionPresenter(ExtraConstructionView mvpView) {
        attachView(mvpView);
    }

    /**
     * Runs without a loading dialog, so onFinish below has nothing to undo; the whole ResBean goes
     * to the view unchanged.
     */
    public void getExtraConstruction(String token, Map<String, Object> fieldMap) {
        addSubscription(apiStore.getExtraConstruction(token, fieldMap), new ApiCallback<ResBean<List<ExtraConstruction>>>() {

            @Override
            public void onSuccess(ResBean<List<ExtraConstruction>> model) {
                mvpView.getExtraConstructionSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.getExtraConstructionFail(msg);
            }

            @Override
            public void onFinish() {

            }

            // A logout signal from the callback goes to the view's loginOut and is not reported as
            // a failure.
            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }

    public void applyExtraConstruction(String token, Map<String, Object> fieldMap) {
        // The dialog shown here is hidden only in onFinish, not in the success or failure
        // branches.
        mvpView.showLoadingDialog();
        addSubscription(apiStore.applyExtraConstruction(token, fieldMap), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                mvpView.applyExtraConstructionSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.applyExtraConstructionFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }

    public void getApplyExtraConstruction(String token, Map<String, Object> fieldMap) {
        addSubscription(apiStore.getApplyExtraConstruction(token, fieldMap), new ApiCallback<ResBean<List<ExtraConstruction>>>() {

            @Override
            public void onSuccess(ResBean<List<ExtraConstruction>> model) {
                mvpView.getApplyExtraConstructionSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.getApplyExtraConstructionFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }

    public void uploadExtraConstructionPic(String token, Map<String, String> fieldMap, List<File> photoList) {
        mvpView.showLoadingDialog();
        // Each text field becomes its own text/plain body under the same key, sent as a multipart
        // form field; an empty fieldMap simply sends no text fields.
        Map<String, RequestBody> params = new HashMap<>();
        for (String key : fieldMap.keySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), fieldMap.get(key));
            params.put(key, body);
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        // An empty photoList gives no file parts, and the request is still sent with only the text
        // fields.
        for (File file : photoList) {

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

            // The form-field name is img plus whole seconds since the epoch: a clock reading of
            // 1234567 ms gives 1234, so the name is img1234. Photos wrapped within the same second
            // share a field name, but each keeps its own file name and stays a separate part.
            MultipartBody.Part part = MultipartBody.Part.createFormData("img" + System.currentTimeMillis() / 1000, file.getName(), requestFile);
            parts.add(part);
        }
        addSubscription(apiStore.uploadExtraConstructionPic(token, params, parts), new ApiCallback<ResBean<List<UploadOrderPhoto>>>() {

            @Override
            public void onSuccess(ResBean<List<UploadOrderPhoto>> model) {
                mvpView.uploadExtraConstructionPicSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.uploadExtraConstructionPicFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }

}
