/*
 * Runs the settings screen. On start it asks the presenter whether a payment password exists and
 * caches the answer, which decides which bottom sheet the pay-password row opens. The other rows
 * open screens, start a Bugly upgrade check, or ask the presenter for customer service info. That
 * reply fills phoneNumber and shows a confirm dialog; its button requests CALL_PHONE with request
 * code 1, and permissionSuccess then places the call. Logout clears the stored login, user and
 * withdraw-account records and then opens the login screen.
 */
package com.jaltarel.weiyu.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.app.App;
import com.jaltarel.weiyu.bean.WithdrawAccountBean;
import com.jaltarel.weiyu.mvp.model.ClientCustomerServiceInfo;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.presenter.SettingPresenter;
import com.jaltarel.weiyu.mvp.view.SettingView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.jaltarel.weiyu.widget.CustomerserviceDialog;
import com.jaltarel.weiyu.widget.IosBottomDialog;
import com.tencent.bugly.beta.Beta;

import fit.Fit;

public class SettingActivity extends MvpActivity<SettingPresenter>  implements SettingView {


    /**
     * Cached result of the pay-password query. It stays false until IsSetPayPassword receives
     * exactly "true", so before the reply arrives, or after a failed query, the row offers only
     * first-time setup.
     */
    private Boolean IsSetPayPasswordState=false;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Number dialed by permissionSuccess. setClientCustomerServiceInfo overwrites it each time
     * help info arrives, before the call dialog is shown.
     */
    String phoneNumber = "01000000000";

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("设置");
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        // The presenter receives the full authorization value: "Bearer " followed by the stored
        // access token.
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        // The answer arrives asynchronously in IsSetPayPassword or IsSetPayPasswordFail, so the
        // pay-password row may be tapped before the state is known.
        mvpPresenter.IsSetPayPassword(token);
    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves every clickable row; ButterKnife binds it to these view ids, and an id
     * not listed here never reaches the switch.
     */
    @OnClick({R.id.iv_back, R.id.rl_change_password, R.id.rl_pay_password, R.id.rl_update, R.id.rl_about, R.id.btn_logout, R.id.rl_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rl_pay_password:
                // Branches on the cached flag. With a password set, the user gets change/forget
                // options; otherwise a single option opens SetPayPasswordActivity without extras.
                if(IsSetPayPasswordState){
                    showSelectDialog();
                }else{
                    IosBottomDialog.Builder builder = new IosBottomDialog.Builder(this);
                    builder.addOption("设置支付密码", ContextCompat.getColor(this, R.color.black2), new IosBottomDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick() {
                            startActivity(new Intent(SettingActivity.this, SetPayPasswordActivity.class));
                        }
                    }).create().show();
                }

                break;
            case R.id.rl_update:
                // Bugly upgrade check run as a manual, non-silent request, since the user
                // explicitly tapped the row.
                Beta.checkUpgrade(true, false);
                break;
            case R.id.btn_logout:
                showTipsDialog();
                break;
            case R.id.rl_help:
                // The result comes back through setClientCustomerServiceInfo on success or
                // ClientCustomerServiceInfoFail on failure; nothing is shown here directly.
                mvpPresenter.ClientCustomerServiceInfo();

                break;
        }
    }

    /**
     * Offered only when a pay password exists. "Change" opens PayPasswordActivity. "Forget" reuses
     * SetPayPasswordActivity but adds extra "state" = 1, which is what separates it from
     * first-time setup.
     */
    private void showSelectDialog() {
        IosBottomDialog.Builder builder = new IosBottomDialog.Builder(this);
        builder.addOption("修改支付密码", ContextCompat.getColor(this, R.color.black2), new IosBottomDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick() {
                startActivity(new Intent(SettingActivity.this, PayPasswordActivity.class));
            }
        }).addOption("忘记支付密码", ContextCompat.getColor(this, R.color.black2), new IosBottomDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick() {
                startActivity(new Intent(SettingActivity.this, SetPayPasswordActivity.class)
                        .putExtra("state",1));
            }
        }).create().show();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // request code 1: call permission for the customer service phone
        if (requestCode == 1) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            // ACTION_CALL needs CALL_PHONE granted at runtime, and starting it without the grant
            // throws a SecurityException, so the permission is checked again before the call.
            if (ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(SettingActivity.this, "获取权限失败，请重试");
                return;
            }
            startActivity(callIntent);
        }
    }

    private void showTipsDialog() {
        new AlertDialog.Builder(this).setTitle("提示信息")
                .setMessage("真的要退出吗")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // All three stored records are cleared before LoginActivity starts, so the next
                // screen finds no saved session, user or withdraw account.
                Fit.clear(SettingActivity.this, LoginInfo.class);
                Fit.clear(SettingActivity.this, UserInfo.class);
                Fit.clear(SettingActivity.this, WithdrawAccountBean.class);
                App.exit();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
                dialog.dismiss();
            }
        }).show();

    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog("数据获取中，请稍候...");
    }

    @Override
    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void setClientCustomerServiceInfo(ClientCustomerServiceInfo bean) {
        // Replaces the default number, so the dialog text and the later call both use the value
        // the server returned.
        phoneNumber =bean.getContactInformation();
        CustomerserviceDialog dialog = new CustomerserviceDialog(SettingActivity.this, R.style.dialog, "是否拨打客服电话"+phoneNumber+"？", new CustomerserviceDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // The call is not placed here. The permission result reaches permissionSuccess,
                // which matches request code 1 and dials phoneNumber.
                requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 1);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The number is handed to the dialog after show().
        dialog.setphone(phoneNumber);
    }

    @Override
    public void ClientCustomerServiceInfoFail(String msg) {
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void IsSetPayPassword(String msg) {
        // Only the exact string "true" marks a password as set; any other message, such as "false"
        // or "1", stores false.
        if(msg.equals("true")){
            IsSetPayPasswordState=true;
        }else{
            IsSetPayPasswordState=false;
        }

    }
    @Override
    public void IsSetPayPasswordFail(String msg) {
        // A failed query leaves IsSetPayPasswordState at its previous value and only shows the
        // message.
        ToastUtils.showShort(this, msg);
    }

}
