/*
 * Covers the settings screen and the pages it opens. These include the customer-service dialog
 * dialing the number the server sends, a manual update check through Bugly, the About page with
 * server text, logo and policy links, and the agreement web pages chosen by flag. settings() logs
 * in and waits for the pay-password check dialog to close, which row taps need. Several tests also
 * check the toast shown when the server is stopped or connections are dropped.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarel.weiyu.ui.activity.AboutActivity;
import com.jaltarel.weiyu.ui.activity.AgreementWebViewActivity;
import com.jaltarel.weiyu.ui.activity.ChangePasswordActivity;
import com.jaltarel.weiyu.ui.activity.PayPasswordActivity;
import com.jaltarel.weiyu.ui.activity.ServiceStatementActivity;
import com.jaltarel.weiyu.ui.activity.SetPayPasswordActivity;
import com.jaltarel.weiyu.ui.activity.SettingActivity;
import com.jaltarel.weiyu.widget.CustomerserviceDialog;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    private SettingActivity settings() {
        loginDemo();
        SettingActivity settings = start(SettingActivity.class);
        waitFor(() -> !dialog().isShowing()); // the pay-password check has answered
        return settings;
    }

    @Test
    public void customerServiceCallsTheServerNumber() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.rl_help);
        // Waiting on the dialog's type skips over any other dialog that was shown before it.
        waitFor(() -> dialog() instanceof CustomerserviceDialog);
        Dialog call = dialog();
        assertEquals("4008001234", ((TextView) call.findViewById(R.id.tv_phone)).getText().toString());
        // Confirming starts an ACTION_CALL intent for the number and closes the dialog.
        call.findViewById(R.id.tv_ok).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:4008001234", started.getDataString());
        assertTrue(!call.isShowing());
        dropConnections();
        SettingActivity offline = start(SettingActivity.class);
        waitFor(() -> !dialog().isShowing());
        // Clears the start-up toast so the wait below sees the one caused by the tap.
        ShadowToast.reset();
        click(offline, R.id.rl_help);
        waitFor(() -> "网络请求失败,请稍后重试。".equals(toast()));
    }

    @Test
    public void checkForUpdateAsksBuglyForAManualCheck() {
        SettingActivity settings = settings();
        List<Boolean> upgrading = new ArrayList<>();
        // The listener is a static field, so the finally block clears it to keep it from reaching
        // later tests.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            public void onUpgrading(boolean manual) {
                upgrading.add(manual);
            }

            public void onUpgradeFailed(boolean manual) {
            }

            public void onUpgradeSuccess(boolean manual) {
            }

            public void onUpgradeNoVersion(boolean manual) {
            }

            public void onDownloadCompleted(boolean manual) {
            }
        };
        try {
            click(settings, R.id.rl_update);
            waitFor(() -> !upgrading.isEmpty());
            // manual is true for a check the user asked for from settings.
            assertEquals(true, upgrading.get(0));
        } finally {
            Beta.upgradeStateListener = null;
        }
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingActivity settings = settings();
        click(settings, R.id.rl_about);
        next(settings, AboutActivity.class);
        click(settings, R.id.rl_change_password);
        next(settings, ChangePasswordActivity.class);
        // The demo technician has a pay password: change or forget it.
        click(settings, R.id.rl_pay_password);
        press(dialog().getWindow(), "修改支付密码");
        next(settings, PayPasswordActivity.class);
        click(settings, R.id.rl_pay_password);
        press(dialog().getWindow(), "忘记支付密码");
        // The forgot option opens the SMS screen with state 1.
        assertEquals(1, next(settings, SetPayPasswordActivity.class).getIntent().getIntExtra("state", 0));
    }

    @Test
    public void aboutShowsServerTextLogoAndLinks() {
        AboutActivity about = start(AboutActivity.class);
        WebView web = about.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本应用为门锁安装师傅提供接单"));
        ImageView logo = about.findViewById(R.id.iv_logo);
        // The logo counts as loaded once its top-left pixel matches the served image's colour.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF1E88E5);

        click(about, R.id.tv_private_policy);
        assertShows(next(about, ServiceStatementActivity.class), "隐私协议", "我们仅为派单与结算使用");
        click(about, R.id.tv_service_statement);
        assertShows(next(about, ServiceStatementActivity.class), "服务声明", "师傅须按预约时间上门");
    }

    @Test
    public void serviceStatementShowsAServerFailure() {
        server.stop();
        // Flag 1 selects the service statement, and with the server stopped its request fails with
        // a connection toast.
        start(ServiceStatementActivity.class, new Intent(context(), ServiceStatementActivity.class).putExtra("flag", 1));
        waitFor(() -> toast() != null);
        assertEquals("连接服务器失败,请检查网络是否可用。", toast());
    }

    @Test
    public void agreementPageLoadsThePageOfItsFlag() {
        Intent intent = new Intent(context(), AgreementWebViewActivity.class).putExtra("flag", 0);
        // The activity must resolve through the package manager before it is started.
        assertTrue(context().getPackageManager().resolveActivity(intent, 0) != null);
        Activity privacy = start(AgreementWebViewActivity.class, intent);
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("隐私协议"));
        // Flag 0 loads the privacy page and flag 1 the service statement, and the double slash is
        // part of the expected URL.
        assertEquals("http://app.example//Staticpage/PrivacyAgreement.html",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        Activity statement = start(AgreementWebViewActivity.class,
                new Intent(context(), AgreementWebViewActivity.class).putExtra("flag", 1));
        assertEquals("http://app.example//Staticpage/ServiceStatement.html",
                shadowOf((WebView) statement.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static void assertShows(Activity page, String title, String text) {
        assertTrue(texts(page.getWindow().getDecorView()).contains(title));
        // The content view is a WebView, and its text arrives through loadDataWithBaseURL.
        WebView content = page.findViewById(R.id.tv_content);
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(text));
    }
}
