/*
 * Changes the account password. Three password fields are validated locally, each with a checkbox
 * that toggles whether its text is shown. Both the old and the new password are then hashed with
 * MD5Utils and sent through ChangePasswordPresenter with the Bearer token. On success the stored
 * LoginInfo and UserInfo are cleared, App.exit() is called and LoginActivity is started, so the
 * user has to sign in again. On failure only the server message is shown.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.app.App;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.presenter.ChangePasswordPresenter;
import com.jaltarel.weiyu.mvp.view.ChangePasswordView;
import com.jaltarel.weiyu.utils.MD5Utils;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;

import fit.Fit;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends MvpActivity<ChangePasswordPresenter> implements ChangePasswordView {


    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.cb_hint_password1)
    CheckBox cbHintPassword1;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.cb_hint_password2)
    CheckBox cbHintPassword2;
    @BindView(R.id.et_repeat_password)
    EditText etRepeatPassword;
    @BindView(R.id.cb_hint_password3)
    CheckBox cbHintPassword3;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_change_password;
    }

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    protected void initView() {

        tvTitle.setText("修改密码");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);

        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        // Each checkbox switches its field between plain and masked text. The text length is read
        // first and the cursor is set back to that position, so it stays at the end after the
        // switch.
        cbHintPassword1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int index = etOldPassword.getText().length();
            etOldPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            etOldPassword.setSelection(index);
        });

        cbHintPassword2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int index = etNewPassword.getText().length();
            etNewPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            etNewPassword.setSelection(index);
        });


        cbHintPassword3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int index = etRepeatPassword.getText().length();
            etRepeatPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            etRepeatPassword.setSelection(index);
        });


    }

    @Override
    protected void initData() {

    }

//**************************************视图回调**********************************************


    @Override
    public void showLoadingDialog() {
        showProgressDialog("正在提交，请稍候...");
    }

    @Override
    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void loginOut() {
        toLogin();
    }

    @Override
    public void changePasswordSuccess(ResBean resBean) {

        // Both cached records are removed before the login screen opens, so no stored token or
        // profile remains from the old session.
        Fit.clear(this, LoginInfo.class);
        Fit.clear(this, UserInfo.class);

        App.exit();

        ToastUtils.showShort(this, "密码修改成功，请重新登录。");
        startActivity(new Intent(this, LoginActivity.class));
        finish();

    }

    @Override
    public void changePasswordFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    //**************************************视图回调**********************************************


    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                changePassword();
                break;
        }
    }

    private void changePassword() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String repeatPassword = etRepeatPassword.getText().toString();

        // The checks run in order and stop at the first failure: old password present, new
        // password at least six characters, confirmation present, then new password equal to the
        // confirmation.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showShort(this, "请输入旧密码。");
            return;
        }

        // For example, "abc12" has length 5 and is rejected here, while "abc123" passes.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            ToastUtils.showShort(this, "请输入新密码(6-20位)。");
            return;
        }
        if (TextUtils.isEmpty(repeatPassword)) {
            ToastUtils.showShort(this, "请输入确认新密码(6-20位)。");
            return;
        }
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
        if (!newPassword.equals(repeatPassword)) {
            ToastUtils.showShort(this, "密码和确认密码不一致。");
            return;
        }
        // Both passwords go through getMD5 with the same second argument, so the map carries only
        // the two hashes and never the typed text.
        String oldPassWordMd5 = MD5Utils.getMD5(oldPassword, "123qwe");
        String newPassWordMd5 = MD5Utils.getMD5(newPassword, "123qwe");

        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassWordMd5);
        map.put("newPassword", newPassWordMd5);
        // The token is read only after validation passes, and is sent as "Bearer " followed by the
        // stored access token.
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        mvpPresenter.changePassword(token, map);


    }
}
