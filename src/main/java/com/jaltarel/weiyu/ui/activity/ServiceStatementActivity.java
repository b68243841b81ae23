/*
 * Shows either the privacy policy or the service statement, chosen by the "flag" intent extra. A
 * flag of 0, or no extra at all, selects the privacy policy, and any other value selects the
 * service statement. initView sets both titles and asks the presenter for the matching text. The
 * success callback renders the returned HTML in the WebView, and a failure only shows a toast.
 */
package com.jaltarel.weiyu.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.presenter.ServiceStatementPresenter;
import com.jaltarel.weiyu.mvp.view.ServiceStatementView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;

/**
 * 服务声明（主要是用来显示隐私协议和服务声明的）
 */
public class ServiceStatementActivity extends MvpActivity<ServiceStatementPresenter> implements ServiceStatementView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_mytitle)
    TextView tv_mytitle;
    @BindView(R.id.tv_content)
    WebView tv_content;
    int flag = 0;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_service_statement;
    }

    @Override
    protected ServiceStatementPresenter createPresenter() {
        return new ServiceStatementPresenter(this);
    }

    @Override
    protected void initView() {
        // Read before the titles are set, because it decides both the titles and which presenter
        // request is made.
        flag = getIntent().getIntExtra("flag", 0);

        if (flag == 0) { // 隐私声明
            tvTitle.setText("隐私协议");
            tv_mytitle.setText("隐私协议");
            mvpPresenter.ClientPrivacyPolicy();
        } else {  // 服务声明
            tvTitle.setText("服务声明");
            tv_mytitle.setText("服务声明");
            mvpPresenter.ClientServiceStatement();
        }

        //适配状态栏
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
    }

    @Override
    protected void initData() {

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
    public void setClientPrivacyPolicy(BaseBean<String> clientPrivacyPolicy) {
        // The returned string is rendered as an HTML page in UTF-8, with null for both the base
        // URL and the history URL.
        tv_content.loadDataWithBaseURL(null, clientPrivacyPolicy.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public void ClientPrivacyPolicyFail(String myMessage) {
        ToastUtils.showShort(this, myMessage);
    }

    @Override
    public void setClientServiceStatement(BaseBean<String> clientServiceStatement) {
        // Same rendering as the privacy policy, so both documents look alike in the shared
        // WebView.
        tv_content.loadDataWithBaseURL(null, clientServiceStatement.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public void ClientServiceStatementFail(String myMessage) {
        ToastUtils.showShort(this, myMessage);
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        // Only iv_back has a case here; a click on tv_right matches no case and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
