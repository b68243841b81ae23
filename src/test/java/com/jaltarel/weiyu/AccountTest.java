/*
 * Drives the account screens end to end in Robolectric against the test server that AppTestBase
 * starts. The tests cover login, registration with a verification code, password reset and change,
 * logout, and a rejected stored token. Each test types into the real views and clicks, then waits
 * for toasts, started activities or the stored token, because server replies arrive on background
 * threads. The helpers here build the login and register screens; requestCode reads the code the
 * server issued for the phone rather than using a fixed value.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.ui.activity.ChangePasswordActivity;
import com.jaltarel.weiyu.ui.activity.ForgetPasswordActivity;
import com.jaltarel.weiyu.ui.activity.HomeActivity;
import com.jaltarel.weiyu.ui.activity.LoginActivity;
import com.jaltarel.weiyu.ui.activity.RegisterActivity;
import com.jaltarel.weiyu.ui.activity.SettingActivity;

import fit.Fit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
    private static final String NEW_PHONE = "13900000001";

    /**
     * Starts a fresh LoginActivity on each call and submits it; the caller checks the outcome,
     * because the reply may still be pending.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_loginNumber, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /** Asks for a code on a register / forgot-password screen and waits for the countdown to start. */
    private void requestCode(Activity screen, String phone) {
        type(screen, R.id.et_loginNumber, phone);
        click(screen, R.id.btn_verify_code);
        // The code button turning disabled marks the start of the countdown, that is, the request
        // was accepted, before the code is read from the server.
        waitFor(() -> !screen.findViewById(R.id.btn_verify_code).isEnabled());
        type(screen, R.id.et_verify_code, server.lastCode(phone));
    }

    /**
     * The password is fixed at abcdef; passing a different repeat lets a test trigger the mismatch
     * check. The agreement box is ticked, so only the rule under test fails.
     */
    private static RegisterActivity fillRegister(String phone, String repeat) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_loginNumber, phone);
        type(register, R.id.et_password, "abcdef");
        type(register, R.id.et_repeat_password, repeat);
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        return register;
    }

    private static void waitToast(String text) {
        // Polls, because these toasts appear only after the server answers.
        waitFor(() -> text.equals(toast()));
    }

    @Test
    public void loginReachesHome() {
        LoginActivity login = login(DEMO_PHONE, DEMO_PASSWORD);
        // Home opens only once the RegID update has been answered.
        HomeActivity home = next(login, HomeActivity.class);
        // The login screen finishes itself after handing over to Home.
        assertTrue(login.isFinishing());
        assertTrue(token().length() > 0);
        // The user name loads after Home opens, so it is polled rather than read at once.
        waitFor(() -> "张师傅".equals(text(home, R.id.tv_username)));
    }

    @Test
    public void loginChecksAndWrongPassword() {
        // Ten digits is one short of a valid phone number, so the check fails. The toast is
        // asserted right after the click, so this validation happens before any reply.
        login("1380000000", DEMO_PASSWORD);
        assertEquals("请输入正确的手机号码。", toast());
        login(DEMO_PHONE, "");
        assertEquals("请输入登录密码。", toast());
        // The format is right but the password is wrong: the server refuses, the screen stays open
        // and no token is stored.
        LoginActivity login = login(DEMO_PHONE, "654321");
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(token());
    }

    @Test
    public void registerThenLoginShowsSuccessDialog() {
        RegisterActivity register = fillRegister(NEW_PHONE, "abcdeg");
        requestCode(register, NEW_PHONE);
        Button codeButton = register.findViewById(R.id.btn_verify_code);
        // While the countdown runs, the button text ends with the seconds unit.
        assertTrue(codeButton.getText().toString().endsWith("秒"));
        // Advancing 61 seconds of looper time runs the whole countdown, after which the button
        // offers to resend and is enabled again.
        idleFor(61000);
        assertEquals("重新发送", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // The repeat password was given as abcdeg, so the local mismatch check fires first.
        click(register, R.id.btn_register);
        assertEquals("密码和重复密码不一致。", toast());
        type(register, R.id.et_repeat_password, "abcdef");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(false);
        click(register, R.id.btn_register);
        assertEquals("请阅读并同意隐私协议和服务声明。", toast());
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        click(register, R.id.btn_register);
        waitToast("注册成功");
        assertTrue(register.isFinishing());

        // The new account logs in, and Home shows a dialog whose button prompts the user to
        // complete the profile.
        next(login(NEW_PHONE, "abcdef"), HomeActivity.class);
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("去完善", ((TextView) dialog.findViewById(R.id.btn_submit)).getText().toString());
    }

    @Test
    public void forgotPasswordResetsIt() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        requestCode(forget, DEMO_PHONE);
        type(forget, R.id.et_password, "654321");
        click(forget, R.id.btn_register);
        waitToast("密码重置成功");
        assertTrue(forget.isFinishing());

        // The old password is now rejected, which shows the reset reached the server.
        login(DEMO_PHONE, DEMO_PASSWORD);
        waitToast("账号或密码错误");
        next(login(DEMO_PHONE, "654321"), HomeActivity.class);
    }

    @Test
    public void changePasswordForcesNewLogin() {
        loginDemo();
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        // A wrong old password is refused by the server and the screen stays open.
        type(change, R.id.et_old_password, "111111");
        type(change, R.id.et_new_password, "654321");
        type(change, R.id.et_repeat_password, "654321");
        click(change, R.id.tv_right);
        waitToast("原密码错误");

        type(change, R.id.et_old_password, DEMO_PASSWORD);
        click(change, R.id.tv_right);
        // A successful change opens the login screen, clears the token and leaves that login
        // screen running.
        LoginActivity login = next(change, LoginActivity.class);
        assertEquals("密码修改成功，请重新登录。", toast());
        assertNull(token());
        assertFalse(login.isFinishing());
        next(login(DEMO_PHONE, "654321"), HomeActivity.class);
    }

    @Test
    public void logoutFromSettings() {
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tv_setting);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.btn_logout);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(setting, LoginActivity.class);
        // Logout also finishes the Home screen started earlier, not only the settings screen.
        assertTrue(home.isFinishing());
        assertNull(token());
    }

    @Test
    public void serverRefusesRegisteredPhoneAndBadOrExpiredCode() {
        // An already registered phone is refused even with a valid code.
        RegisterActivity register = fillRegister(DEMO_PHONE, "abcdef");
        requestCode(register, DEMO_PHONE);
        click(register, R.id.btn_register);
        waitToast("该手机号已注册");

        register = fillRegister(NEW_PHONE, "abcdef");
        requestCode(register, NEW_PHONE);
        // Overwrites the issued code with a wrong one.
        type(register, R.id.et_verify_code, "000000");
        click(register, R.id.btn_register);
        waitToast("验证码错误或已过期");

        // Clearing toasts keeps the next waitToast from matching the previous, identical message.
        ShadowToast.reset();
        type(register, R.id.et_verify_code, server.lastCode(NEW_PHONE));
        // The code is correct but is expired on the server before submitting, which gives the same
        // error.
        server.expireCode(NEW_PHONE);
        click(register, R.id.btn_register);
        waitToast("验证码错误或已过期");
        assertFalse(register.isFinishing());
    }

    @Test
    public void badTokenSendsToLogin() {
        // Stores a login whose token the server rejects; opening Home must then send the user to
        // login and clear the stored token.
        LoginInfo info = new LoginInfo();
        info.setAccess_token("bad");
        Fit.save(context(), info);
        next(start(HomeActivity.class), LoginActivity.class);
        assertNull(token());
    }
}
