/*
 * Hosts the customer confirmation web page for one order. The order id comes from the "orderId"
 * intent extra and is appended as the id query parameter. The page can close the screen with
 * RESULT_OK in two ways: by calling close() on the JavaScript object named android, or by raising
 * an alert whose message is exactly "0". Links stay in this WebView, and a progress bar tracks
 * loading.
 */
package com.jaltarel.weiyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.presenter.MvpPresenter;
import com.jaltarel.weiyu.utils.AndroidBug5497Workaround;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.orhanobut.logger.Logger;

public class ConfirmWebActivity extends MvpActivity {

    @BindView(R.id.webView)
    WebView webView;


    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_confirm_web;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initView() {

        AndroidBug5497Workaround.assistActivity(this);

        tvTitle.setText("客户确认");


        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        String orderId = getIntent().getStringExtra("orderId");
        // Exposes this activity to page scripts under the name android. close() is marked
        // @JavascriptInterface, so the page can call android.close().
        webView.addJavascriptInterface(this, "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 通过WebView打开网页
                view.loadUrl(url);
                return true;
            }
        });

        //获取WebView的设置
        WebSettings webSettings = webView.getSettings();

        //设置JavaScript可用
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 更新进度条
                if (newProgress == 100) {
                    // 网页加载完成
                    progressBar.setVisibility(View.GONE);

                } else {
                    // 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Logger.d("onJsAlert:" + message);

                if ("0".equals(message)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }
                result.confirm();

                return true;
            }


        });
        // If the extra is missing, orderId is null and is appended as the text "null".
        webView.loadUrl("http://app.example//Weixin/Confirm?id=" + orderId);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * Sets the same RESULT_OK as the "0" alert, so the caller gets the same result whichever path
     * closed the screen.
     */
    @JavascriptInterface
    public void close() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
