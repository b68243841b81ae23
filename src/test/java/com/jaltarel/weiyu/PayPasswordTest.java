/*
 * Drives the pay-password screens under Robolectric against the test server. The tests cover
 * setting a password as a new user after an SMS code, changing it by giving the old one, and
 * resetting it through the forgotten-password path, including the offline toasts. Each test logs
 * in first. From there, menu opens an option of the settings row's dialog, enterCode walks the SMS
 * screen to the keypad, and payPasswordIs checks the outcome directly against the server API.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltarel.weiyu.ui.activity.PayPasswordActivity;
import com.jaltarel.weiyu.ui.activity.SetPayPasswordActivity;
import com.jaltarel.weiyu.ui.activity.SettingActivity;
import com.jaltarel.weiyu.utils.MD5Utils;

import fit.Fit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayPasswordTest extends AppTestBase {

    @Test
    public void newUserSetsPayPassword() {
        // The password is hashed with MD5Utils before registration, so register and login send the
        // same value.
        String phone = "13900009999", pwd = MD5Utils.getMD5("abc123", "123qwe");
        api().getVerifyCode(form("phone", phone)).blockingFirst();
        // register needs the code the server issued for this phone; server.lastCode reads it back
        // after getVerifyCode.
        api().register(form("phone", phone, "pwd", pwd, "authcode", server.lastCode(phone))).blockingFirst();
        // Saving the login data lets the settings screen treat this new user as signed in.
        Fit.save(context(), api().login(form("loginnumber", phone, "pwd", pwd)).blockingFirst().getData());

        SetPayPasswordActivity sms = next(menu("设置支付密码"), SetPayPasswordActivity.class);
        assertEquals("设置支付密码", text(sms, R.id.tv_title));
        // The phone number is shown masked, with only its last four digits visible.
        waitFor(() -> text(sms, R.id.tv_phoneNumberText).contains("*******9999"));
        PayPasswordActivity keypad = enterCode(sms, phone);
        press(keypad.getWindow(), "246801", "完成");
        waitFor(keypad::isFinishing);
        assertEquals("支付密码设置成功", toast());
        // Hands the keypad's result, code 1000, back to the SMS screen, which the next assertion
        // expects to finish in response.
        shadowOf(sms).receiveResult(shadowOf(sms).getNextStartedActivityForResult().intent, 1000, null);
        assertTrue(sms.isFinishing());
        assertTrue(payPasswordIs("246801"));
        // Once a pay password exists, the row's dialog is expected to offer the change option.
        menu("修改支付密码");
    }

    @Test
    public void changePayPasswordNeedsTheOldOne() {
        loginDemo();
        PayPasswordActivity keypad = next(menu("修改支付密码"), PayPasswordActivity.class);
        // The first six digits are taken as the old password, and the tip then asks for the new
        // one.
        press(keypad.getWindow(), "111111", "完成");
        assertEquals("请设置新支付密码，用于提现验证", text(keypad, R.id.tv_tip));
        // A wrong old password is only rejected after the new one is typed, and the keypad stays
        // open.
        press(keypad.getWindow(), "654321", "完成");
        waitFor(() -> "原支付密码错误".equals(toast()));
        assertFalse(keypad.isFinishing());

        PayPasswordActivity again = start(PayPasswordActivity.class);
        // A fresh keypad takes old 123456 and new 654321 in one sequence of presses.
        press(again.getWindow(), "123456", "完成", "654321", "完成");
        waitFor(again::isFinishing);
        assertEquals("支付密码修改成功", toast());
        assertTrue(payPasswordIs("654321"));
    }

    @Test
    public void forgotPayPasswordSetsANewOne() throws Exception {
        loginDemo();
        SetPayPasswordActivity sms = next(menu("忘记支付密码"), SetPayPasswordActivity.class);
        assertEquals("找回支付密码", text(sms, R.id.tv_title));
        PayPasswordActivity keypad = enterCode(sms, DEMO_PHONE);
        press(keypad.getWindow(), "987654", "完成");
        waitFor(keypad::isFinishing);
        assertEquals("支付密码设置成功", toast());
        assertTrue(payPasswordIs("987654"));

        dropConnections();
        SetPayPasswordActivity offline = start(SetPayPasswordActivity.class);
        waitFor(() -> "网络请求失败,请稍后重试。".equals(toast()));
        // Clears the toast shown at start-up so the next wait observes the one from the send-code
        // tap.
        ShadowToast.reset();
        click(offline, R.id.tv_sendCode);
        waitFor(() -> "网络请求失败,请稍后重试。".equals(toast()));
    }

    /** Opens settings, waits for the pay-password check, taps the pay-password row and picks the option. */
    private SettingActivity menu(String option) {
        SettingActivity settings = start(SettingActivity.class);
        // The settings screen shows a dialog while it checks for a pay password, and tapping the
        // row before it closes would land on that dialog.
        waitFor(() -> !dialog().isShowing());
        click(settings, R.id.rl_pay_password);
        press(dialog().getWindow(), option);
        return settings;
    }

    /** Asks for the SMS code, types the one the server sent and goes on to the keypad. */
    private PayPasswordActivity enterCode(SetPayPasswordActivity sms, String phone) {
        click(sms, R.id.tv_sendCode);
        // The button reads 重新获取 once the request has returned, so the toast check below runs after
        // the reply.
        waitFor(() -> text(sms, R.id.tv_sendCode).equals("重新获取"));
        assertEquals("验证码已发送", toast());
        type(sms, R.id.ed_code, server.lastCode(phone));
        click(sms, R.id.tv_right);
        return next(sms, PayPasswordActivity.class);
    }

    /** The server accepts this as the current pay password (changing it to itself). */
    private static boolean payPasswordIs(String password) {
        // The reply's code is 0 when the update is accepted, and the old and new values are the
        // same, so the stored password is left as it was.
        return api().UpdatePayPassword(auth(), form("Oldpassword", password, "Newpassword", password)).blockingFirst().getCode() == 0;
    }
}
