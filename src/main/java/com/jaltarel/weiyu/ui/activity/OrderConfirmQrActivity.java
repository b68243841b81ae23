/*
 * Shows a QR code the customer scans to confirm an order, and offers three other routes: resend
 * the confirmation code, call customer service, or confirm on site in a web screen. The order id
 * arrives as a sticky EventBus String event once initView registers, and that event triggers the
 * QR request through the presenter. The presenter reports back through the view callbacks below.
 * The returned image is loaded with Glide, which toggles the progress bar and the retry row.
 * phoneNumber is shared between the customer-service callback and permissionSuccess, which places
 * the call, and a confirmed on-site result posts a "refresh" MessageEvent and closes the screen.
 */
package com.jaltarel.weiyu.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.mvp.model.ClientCustomerServiceInfo;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.OrderConfirmQrPresenter;
import com.jaltarel.weiyu.mvp.view.OrderConfirmQrView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.jaltarel.weiyu.widget.CustomerserviceDialog;

import fit.Fit;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderConfirmQrActivity extends MvpActivity<OrderConfirmQrPresenter> implements OrderConfirmQrView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.ll_retry)
    LinearLayout llRetry;

    /**
     * Null until the sticky event arrives, so a request sent before then carries a null "Id".
     */
    String orderId;
    /**
     * Filled by setClientCustomerServiceInfo and read by permissionSuccess to build the tel: URI,
     * so it stays empty until the service info has loaded.
     */
    String phoneNumber = "";

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_order_qr_code_confirm;
    }

    @Override
    protected OrderConfirmQrPresenter createPresenter() {
        return new OrderConfirmQrPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("客户确认");
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
        // Registering delivers any pending sticky String event at once, so onEvent can run here
        // before initView returns; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Any sticky String event is taken as the order id. Removing it after use stops a later
     * registration from receiving the same id again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String orderId) {
        this.orderId = orderId;
        getQrCode();
        EventBus.getDefault().removeStickyEvent(orderId);
    }

    @Override
    protected void initData() {
    }

    /**
     * @Description 获取二维码
     */
    private void getQrCode() {
        // The retry row is hidden before each request; getQrCodeFail or Glide's onLoadFailed shows
        // it again.
        llRetry.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        // Each request builds a bearer header from the access token held in LoginInfo at that
        // moment.
        String authorization = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        map.put("Id", orderId);
        mvpPresenter.getQrCode(authorization, map);
    }

    /**
     * @Description 重新发送验证码
     */
    private void afreshSendCode() {
        // Sends the same header and "Id" body as getQrCode, but through the presenter's resend
        // call. After a resend failure the retry row appears, and tapping it reloads the QR code
        // rather than resending.
        llRetry.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        String authorization = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        map.put("Id", orderId);
        mvpPresenter.afreshSendCode(authorization, map);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back,R.id.tv_sendCode,R.id.ll_retry,R.id.tv_help,R.id.tv_procuration})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sendCode:
                // Only the positive button resends, so a stray tap on the text sends nothing until
                // it is confirmed.
                new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否重新发送确认码？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            afreshSendCode();
                        }
                    })
                    .show();
                break;
            case R.id.ll_retry:
                getQrCode();
                break;
                //客服帮助
            case R.id.tv_help:
                mvpPresenter.ClientCustomerServiceInfo();
                break;
            //现场委托
            case R.id.tv_procuration:
                // Request code 1 links this launch to onActivityResult. The same value is also the
                // CALL_PHONE permission request code, which is handled separately in
                // permissionSuccess.
                Intent intent = new Intent(this, ConfirmWebActivity.class);
                intent.putExtra("orderId",orderId);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    public void showLoadingDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingDialog() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void loginOut() {
        toLogin();
    }

    @Override
    public void setClientCustomerServiceInfo(ClientCustomerServiceInfo bean) {
        phoneNumber = bean.getContactInformation();
        // The listener ignores the confirm flag and requests CALL_PHONE with code 1. The dial
        // itself happens in permissionSuccess.
        CustomerserviceDialog mCustomerserviceDialog = new CustomerserviceDialog(OrderConfirmQrActivity.this, R.style.dialog, "是否拨打客服电话" + phoneNumber + "？", new CustomerserviceDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 1);
                dialog.dismiss();
            }
        });
        mCustomerserviceDialog.show();
        mCustomerserviceDialog.setphone(phoneNumber);
    }

    @Override
    public void ClientCustomerServiceInfoFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void getQrCodeSuccess(ResBean<String> resBean) {
        // resBean.getData() is handed to Glide as the image source. The custom target mirrors load
        // state onto the views: a started load shows the spinner, a failed load shows retry, and a
        // ready image hides both.
        Glide.with(this).load(resBean.getData()).into(new DrawableImageViewTarget(ivQrCode) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                progressBar.setVisibility(View.VISIBLE);
                llRetry.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                progressBar.setVisibility(View.GONE);
                llRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                progressBar.setVisibility(View.GONE);
                llRetry.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void getQrCodeFail(String msg) {
        llRetry.setVisibility(View.VISIBLE);
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void afreshSendCodeSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
    }

    @Override
    public void afreshSendCodeFail(String msg) {
        progressBar.setVisibility(View.GONE);
        llRetry.setVisibility(View.VISIBLE);
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        if (requestCode == 1) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));//直接拨打客服电话
            // ACTION_CALL needs CALL_PHONE at runtime and throws SecurityException without it, so
            // the grant is checked again before startActivity.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(this, "获取权限失败，请重试");
                return;
            }
            startActivity(callIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 1, the ConfirmWebActivity launch, broadcasts the refresh and
        // closes the screen; other results just reach super.
        if (resultCode == RESULT_OK) {
            if(requestCode == 1){
                EventBus.getDefault().post(new MessageEvent("refresh"));
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
