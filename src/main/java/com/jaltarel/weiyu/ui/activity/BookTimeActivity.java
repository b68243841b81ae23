/*
 * Lets the user pick a new appointment date and time plus a free-text note for an order, then
 * submits them through BookTimePresenter. The order id arrives as a sticky String event on
 * EventBus, caught when the activity registers in initView. Tapping the time row opens a date-time
 * picker that writes its result into tvTime. Tapping the right-hand button validates the input and
 * sends the change. On success the presenter callback posts a "refresh" MessageEvent, shows a
 * toast and closes the screen; on failure it only shows the message.
 */
package com.jaltarel.weiyu.ui.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.BookTimePresenter;
import com.jaltarel.weiyu.mvp.view.BookTimeView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;

import fit.Fit;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookTimeActivity extends MvpActivity<BookTimePresenter> implements BookTimeView {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Set by onEvent. If no sticky String was posted before registration it stays null, and null
     * is then sent under "Id".
     */
    String orderId;


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_book_time;
    }

    @Override
    protected BookTimePresenter createPresenter() {
        return new BookTimePresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("预约时间");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);

        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        // Registering here delivers any pending sticky String event at once, which is how orderId
        // gets its value before the user can submit.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initData() {

    }


    /**
     * Any sticky String on the default bus is taken as the order id. Removing it after reading
     * stops it from being delivered again to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String id) {
        orderId = id;
        EventBus.getDefault().removeStickyEvent(id);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    @OnClick({R.id.iv_back, R.id.ll_select_time, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_time:
                onYearMonthDayTimePicker();
                break;
            case R.id.tv_right:
                changeBookTime();
                break;
        }
    }

    private void changeBookTime() {

        String time = tvTime.getText().toString();
        String remark = etRemark.getText().toString();

        // A blank time means no picker choice was confirmed, so nothing is sent.
        if (TextUtils.isEmpty(time)) {
            ToastUtils.showShort(this, "请选择预约时间");
            return;
        }

        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }


        Map<String, Object> map = new HashMap<>();
        // The stored access token is sent as a Bearer value; for example, token abc becomes
        // "Bearer abc".
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();

        map.put("Id", orderId);
        map.put("SubscribeTime", time);
        // The remark text travels under the CustomerCurrentAddress key.
        map.put("CustomerCurrentAddress", remark);

        mvpPresenter.changeBookTime(token, map);

    }

    /**
     * Offers dates from today through the end of 2099 at any time of day, with today at 09:00
     * preselected.
     */
    public void onYearMonthDayTimePicker() {

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the picker's 1-based months;
        // January reads 0 and becomes 1.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        DateTimePicker picker = new DateTimePicker(this, 3);

        picker.setTopBackgroundColor(ContextCompat.getColor(picker.getContext(), R.color.gray_bg));
        picker.setDateRangeStart(year, month, day);
        picker.setDateRangeEnd(2099, 12, 31);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setSelectedItem(year, month, day, 9, 0);
        picker.setTopLineColor(0x99FF0000);
        picker.setTopLineHeight(0);

        picker.setTitleTextColor(Color.RED);
        picker.setCancelTextColor(ContextCompat.getColor(picker.getContext(), R.color.day_blue));
        picker.setSubmitTextColor(ContextCompat.getColor(picker.getContext(), R.color.day_blue));
        picker.setDividerColor(ContextCompat.getColor(picker.getContext(), R.color.gray));
        picker.setTextColor(ContextCompat.getColor(picker.getContext(), R.color.black2), 0xFF999999);

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Writes the choice as year-month-day hour:minute from the strings the picker
                // supplies. changeBookTime later sends this text unchanged as SubscribeTime.
                tvTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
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
    public void changeBookTimeSuccess(ResBean resBean) {
        // Posted before finishing so that subscribers to MessageEvent receive the "refresh"
        // notice.
        EventBus.getDefault().post(new MessageEvent("refresh"));
        ToastUtils.showShort(this, "修改成功");
        finish();
    }

    @Override
    public void changeBookTimeFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

//**************************************视图回调**********************************************
}
