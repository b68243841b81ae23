/*
 * Shows the "about" page: an HTML description from the server, a logo image, and links to the
 * policy pages and the upgrade check. initView asks the presenter for the about text. Only when
 * that succeeds does ClientAboutSuccess render it and request the logo, so the two loads always
 * run in that order. A failure of either request shows a toast and closes the page.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.presenter.AboutPresenter;
import com.jaltarel.weiyu.mvp.view.AboutView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.tencent.bugly.beta.Beta;

/*
 * 关于
 */
public class AboutActivity extends MvpActivity<AboutPresenter> implements AboutView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_about;
    }

    @Override
    protected AboutPresenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("关于");
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        // Starts the chain: the logo is requested only from ClientAboutSuccess.
        mvpPresenter.ClientAbout();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_service_statement, R.id.tv_private_policy, R.id.tv_updata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_private_policy:
                Intent intent1 = new Intent(this, ServiceStatementActivity.class);
                // The flag tells ServiceStatementActivity which document was asked for: 0 comes
                // from the privacy policy entry, 1 from the service statement entry.
                intent1.putExtra("flag", 0);
                startActivity(intent1);
                break;
            case R.id.tv_service_statement:
                Intent intent = new Intent(this, ServiceStatementActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.tv_updata:
                // Triggers a user-initiated, non-silent upgrade check through the Bugly Beta
                // module.
                Beta.checkUpgrade(true, false);
                break;
        }
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void ClientAboutSuccess(String msg) {
        // The server text is rendered as UTF-8 HTML with no base URL, so the page's relative links
        // have nothing to resolve against.
        webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);

        // Second step of the chain, run only after the about text loaded.
        mvpPresenter.GetLogoPic();
    }

    @Override
    public void ClientAboutFail(String msg) {
        ToastUtils.showShort(this, msg);
        // A failed about request closes the page, and the logo is never requested.
        finish();
    }

    @Override
    public void GetLogoPicSuccess(String msg) {
        RequestOptions requestOptions = new RequestOptions();
        // The same default logo serves as both the placeholder and the error image.
        requestOptions.placeholder(R.mipmap.default_logo);
        requestOptions.error(R.mipmap.default_logo);

        // The drawable is taken in onResourceReady and set on iv_logo by hand.
        Glide.with(this)
                .load(msg)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        iv_logo.setImageDrawable(resource);
                    }
                });
    }

    @Override
    public void GetLogoPicFail(String msg) {
        // A failed logo request also closes the page, even though the about text is already shown.
        ToastUtils.showShort(this, msg);
        finish();
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog("数据获取中，请稍候...");
    }

    @Override
    public void hideLoadingDialog() {
        dismissProgressDialog();
    }
}
