/*
 * Connects the order detail screen to the server calls for one order: loading it, moving it
 * through receive, refuse, start and finish, and reading or uploading its start and finish photos.
 * Every request method follows one pattern: show the loading dialog, pass an apiStore call and an
 * ApiCallback to addSubscription, and let the callback route the outcome to the view. A success
 * model goes to the matching Success method, a failure message to the matching Fail method,
 * onFinish hides the dialog and onLoginOut hands over to the view's loginOut. The two upload
 * methods first turn plain fields and files into multipart pieces before the call.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.OrderDetail;
import com.jaltarel.weiyu.mvp.model.Picture;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UploadOrderPhoto;
import com.jaltarel.weiyu.mvp.view.OrderDetailView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OrderDetailPresenter extends MvpPresenter<OrderDetailView> {

    /**
     * The view goes to attachView here, before any request method runs, because every method below
     * calls mvpView both before and after its request.
     */
    public OrderDetailPresenter(OrderDetailView orderDetailView) {
        attachView(orderDetailView);
    }

    /**
     * orderNo is sent as given; the detail arrives wrapped in ResBean<OrderDetail> and reaches the
     * view unchanged through getOrderDetailSuccess.
     */
    public void getOrderDetail(String token, Map<String, Object> orderNo) {
        // Raised before the request starts; in this method only onFinish hides it again, so the
        // dialog stays up while the call is pending.
        mvpView.showLoadingDialog();
        addSubscription(apiStore.getOrderDetail(token, orderNo), new ApiCallback<ResBean<OrderDetail>>() {
            @Override
            public void onSuccess(ResBean<OrderDetail> model) {
                mvpView.getOrderDetailSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the message goes to the view; the numeric code is dropped here.
                mvpView.getOrderDetailFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            @Override
            public void onLoginOut() {
                // The login-out signal goes to the view's loginOut, not to getOrderDetailFail.
                mvpView.loginOut();
            }
        });
    }

    /**
     * Field is sent as given; the result is a bare ResBean with no typed data, passed whole to
     * orderReceivingSuccess.
     */
    public void orderReceiving(String token, Map<String, Object> Field) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.orderReceiving(token, Field), new ApiCallback<ResBean>() {
            @Override
            public void onSuccess(ResBean model) {
                mvpView.orderReceivingSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.orderReceivingFail(msg);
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
    /**
     * Same flow as orderReceiving, with the refuse endpoint and the orderRefuse view callbacks.
     */
    public void orderRefuse(String token, Map<String, Object> Field) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.orderRefuse(token, Field), new ApiCallback<ResBean>() {
            @Override
            public void onSuccess(ResBean model) {
                mvpView.orderRefuseSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.orderRefuseFail(msg);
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

    /**
     * Same flow with the start endpoint; the view hears of it through orderStartSuccess or
     * orderStartFail.
     */
    public void orderStart(String token, Map<String, Object> Field) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.orderStart(token, Field), new ApiCallback<ResBean>() {
            @Override
            public void onSuccess(ResBean model) {
                mvpView.orderStartSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.orderStartFail(msg);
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

    /**
     * Same flow with the finish endpoint and the orderFinished view callbacks.
     */
    public void orderFinished(String token, Map<String, Object> Field) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.orderFinished(token, Field), new ApiCallback<ResBean>() {
            @Override
            public void onSuccess(ResBean model) {
                mvpView.orderFinishedSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.orderFinishedFail(msg);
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

    /**
     * Reads the photos stored for the order's start; the list arrives as ResBean<List<Picture>>
     * and is handed over as is.
     */
    public void getOrderStartPics(String token, Map<String, Object> Field) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.orderStartPics(token, Field), new ApiCallback<ResBean<List<Picture>>>() {
            @Override
            public void onSuccess(ResBean<List<Picture>> model) {
                mvpView.getOrderStartPicSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getOrderStartPicFail(msg);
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

    /**
     * Counterpart of getOrderStartPics for the finish photos, calling apiStore.orderFinishedPic.
     */
    public void getOrderFinishPics(String token, Map<String, Object> Field) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.orderFinishedPic(token, Field), new ApiCallback<ResBean<List<Picture>>>() {
            @Override
            public void onSuccess(ResBean<List<Picture>> model) {
                mvpView.getOrderFinishPicSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getOrderFinishPicFail(msg);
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

    /**
     * Builds a multipart upload from text fields and image files, then sends it with the
     * start-photo endpoint; the reply is a list of UploadOrderPhoto.
     */
    public void uploadStartPic(String token, Map<String, String> fields, List<File> fileList) {
        mvpView.showLoadingDialog();
        // Each field value is wrapped as a text/plain body under its own key, so the map can
        // travel as the form's text parts. An empty fields map yields an empty params map and the
        // request still goes out.
        Map<String, RequestBody> params = new HashMap<>();
        for (String nameValue : fields.keySet()) {
            RequestBody rb = RequestBody.create(MediaType.parse("text/plain"), fields.get(nameValue));
            params.put(nameValue, rb);
        }
        // An empty fileList leaves partList empty, so only the text fields are sent.
        List<MultipartBody.Part> partList = new ArrayList<>();
        for (File file : fileList) {
            RequestBody rb = RequestBody.create(MediaType.parse("image/*"), file);
            // The part name is "img" plus the current time in whole seconds: at 5,123 ms since the
            // epoch it is "img5". Files handled within the same second therefore share a part
            // name; each part keeps its file's own name as the filename.
            MultipartBody.Part part = MultipartBody.Part.createFormData("img" + System.currentTimeMillis() / 1000L, file.getName(), rb);
            partList.add(part);
        }
        // The dialog raised at the start also covers the time spent building the parts above.
        addSubscription(apiStore.uploadStartPic(token, params, partList), new ApiCallback<ResBean<List<UploadOrderPhoto>>>() {
            @Override
            public void onSuccess(ResBean<List<UploadOrderPhoto>> model) {
                mvpView.uploadStartPicSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.uploadStartPicFail(msg);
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

    /**
     * Same as uploadStartPic step for step, with the same part naming, but sends through
     * uploadFinishedPic and reports to the uploadFinishedPic view callbacks.
     */
    public void uploadFinishedPic(String token, Map<String, String> fields, List<File> fileList) {
        mvpView.showLoadingDialog();
        Map<String, RequestBody> params = new HashMap<>();
        for (String nameValue : fields.keySet()) {
            RequestBody rb = RequestBody.create(MediaType.parse("text/plain"), fields.get(nameValue));
            params.put(nameValue, rb);
        }
        List<MultipartBody.Part> partList = new ArrayList<>();
        for (File file : fileList) {
            RequestBody rb = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("img" + System.currentTimeMillis() / 1000L, file.getName(), rb);
            partList.add(part);
        }
        addSubscription(apiStore.uploadFinishedPic(token, params, partList), new ApiCallback<ResBean<List<UploadOrderPhoto>>>() {
            @Override
            public void onSuccess(ResBean<List<UploadOrderPhoto>> model) {
                mvpView.uploadFinishedPicSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.uploadFinishedPicFail(msg);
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
