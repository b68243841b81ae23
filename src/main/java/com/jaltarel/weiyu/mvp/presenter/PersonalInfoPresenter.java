/*
 * Loads and edits the user's account: reading the profile, changing the address, city service and
 * service area, and uploading a new avatar. Each method shows the loading dialog, passes one
 * apiStore call and an ApiCallback to addSubscription, and routes success, failure message, finish
 * and login-out to the matching view methods; onFinish hides the dialog. The three change methods
 * send their string maps unchanged and each gets back a ResBean<ChangeAddress>; only changeAvatar
 * builds a request body itself.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ChangeAddress;
import com.jaltarel.weiyu.mvp.model.ChangeAvatar;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.view.PersonalInfoView;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalInfoPresenter extends MvpPresenter<PersonalInfoView> {

    public PersonalInfoPresenter(PersonalInfoView personalInfoView) {
        attachView(personalInfoView);
    }

    /**
     * Needs only the token; the profile comes back as ResBean<UserInfo> from getAccountInfo.
     */
    public void getPersonalInfo(String token) {
        // The dialog is raised before the request and cleared only in onFinish.
        mvpView.showLoadingDialog();
        addSubscription(apiStore.getAccountInfo(token), new ApiCallback<ResBean<UserInfo>>() {
            @Override
            public void onSuccess(ResBean<UserInfo> model) {
                mvpView.getPersonalInfoSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getPersonalInfoFail(msg);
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
     * address goes to the server unchanged; the reply type ChangeAddress is shared with the city
     * service and service area calls.
     */
    public void changeAddress(String token, Map<String, String> address) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.changeAddress(token, address), new ApiCallback<ResBean<ChangeAddress>>() {
            @Override
            public void onSuccess(ResBean<ChangeAddress> model) {
                mvpView.changeAddressSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.changeAddressFail(msg);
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
     * cityService is passed as given; the view gets changeCityService results, not changeAddress ones.
     */
    public void changeCityService(String token, Map<String, String> cityService) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.changeCityService(token, cityService), new ApiCallback<ResBean<ChangeAddress>>() {
            @Override
            public void onSuccess(ResBean<ChangeAddress> model) {
                mvpView.changeCityServiceSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.changeCityServiceFail(msg);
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
     * serviceArea is passed as given and reported to the changeServiceArea callbacks.
     */
    public void changeServiceArea(String token, Map<String, String> serviceArea) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.changeServiceArea(token, serviceArea), new ApiCallback<ResBean<ChangeAddress>>() {
            @Override
            public void onSuccess(ResBean<ChangeAddress> model) {
                mvpView.changeServiceAreaSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.changeServiceAreaFail(msg);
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
     * Uploads one image file as the avatar; unlike the order photo uploads there are no text
     * fields, only a single file part.
     */
    public void changeAvatar(String token, File avatarFile) {
        mvpView.showLoadingDialog();
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), avatarFile);
        // The form field is named "pic" and the filename is taken from the file; these two values
        // are what the multipart part carries.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("pic", avatarFile.getName(), requestFile);
        // The reply ResBean<ChangeAvatar> is handed to changeAvatarSuccess unchanged.
        addSubscription(apiStore.changePic(token, body), new ApiCallback<ResBean<ChangeAvatar>>() {
            @Override
            public void onSuccess(ResBean<ChangeAvatar> model) {
                mvpView.changeAvatarSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.changeAvatarFail(msg);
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
