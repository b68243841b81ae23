/*
 * Edits the user's real name. initView fills the field from the cached UserInfo, selects the text
 * and opens the soft keyboard shortly afterwards. The right-hand button sends the new name through
 * ChangeNamePresenter. On success the name returned by the server is written back into the cached
 * UserInfo, a "changeNameSuccess" MessageEvent is posted and the screen closes. The keyboard is
 * closed again whenever the activity pauses.
 */
package com.jaltarel.weiyu.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.mvp.model.ChangeName;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.presenter.ChangeNamePresenter;
import com.jaltarel.weiyu.mvp.view.ChangeNameView;
import com.jaltarel.weiyu.utils.KeyBoardUtils;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;

import fit.Fit;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ChangeNameActivity extends MvpActivity<ChangeNamePresenter> implements ChangeNameView {

    @BindView(R.id.et_nickName)
    EditText etNickName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_change_name;
    }

    @Override
    protected ChangeNamePresenter createPresenter() {
        return new ChangeNamePresenter(this);
    }

    @Override
    protected void initView() {

        tvTitle.setText("修改姓名");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);

        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);


        UserInfo mUserInfo = Fit.get(this, UserInfo.class);
        String name = "";
        // If there is no cached user info, or its name is empty, the field starts empty.
        if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getName())) {
            name = mUserInfo.getName();
        }
        etNickName.setText(name);
        // With select-all on focus, typing replaces the prefilled name instead of adding to it.
        etNickName.setSelectAllOnFocus(true);
        Timer timer = new Timer();
        // The keyboard opens after a 200 ms delay on the Timer's thread. The task cancels its own
        // timer, so the thread ends after that single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(etNickName, ChangeNameActivity.this);
                timer.cancel();
            }
        }, 200);


    }

    @Override
    protected void initData() {

    }

//**************************************视图回调**********************************************


    @Override
    public void showLoadingDialog() {
        showProgressDialog("正在提交，请稍后...");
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
    public void changeNameSuccess(ResBean<ChangeName> resBean) {
        ToastUtils.showShort(this, resBean.getMsg());

        UserInfo mUserInfo = Fit.get(this, UserInfo.class);
        // The cached name comes from the response data rather than from the text field, so the
        // cache holds what the server returned.
        mUserInfo.setName(resBean.getData().getName());
        Fit.save(this, mUserInfo);
        // Posted after saving, so listeners that read UserInfo from Fit see the new name.
        EventBus.getDefault().post(new MessageEvent("changeNameSuccess"));

        finish();
    }

    @Override
    public void changeNamFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard opened in initView whenever the screen is left, including after
        // finish on success.
        KeyBoardUtils.closeKeybord(etNickName, this);
    }

    //**************************************视图回调**********************************************

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                changeName();
                break;
        }
    }

    private void changeName() {
        String realName = etNickName.getText().toString();
        // Only an empty field is rejected. Otherwise the text is sent as typed under the "name"
        // key, together with the Bearer token.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showShort(this, "请输入真实姓名。");
            return;
        }
        Map<String, String> map = new HashMap<>();
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        map.put("name", realName);
        mvpPresenter.changeName(token, map);
    }
}
