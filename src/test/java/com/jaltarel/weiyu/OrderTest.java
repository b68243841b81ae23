/*
 * Exercises home, the three order lists and the order detail, after a demo login made before every
 * test. Tests change orders either through the screens or directly through the API client, then
 * refresh or reopen a screen and compare what it shows with the server's status and fields. The
 * private helpers answer a confirmation dialog and let the main looper finish, find a tab
 * fragment's view, and read every row a tab's adapter binds. They also flatten the detail into one
 * comparable line and open a photo preview from the progress list.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarel.weiyu.ui.activity.BookTimeActivity;
import com.jaltarel.weiyu.ui.activity.HomeActivity;
import com.jaltarel.weiyu.ui.activity.MyAccountActivity;
import com.jaltarel.weiyu.ui.activity.OrderActivity;
import com.jaltarel.weiyu.ui.activity.OrderDetailActivity;
import com.jaltarel.weiyu.ui.activity.PersonalInfoActivity;
import com.jaltarel.weiyu.ui.activity.SettingActivity;
import com.jaltarel.weiyu.ui.fragment.HistoryOrderFragment;
import com.jaltarel.weiyu.ui.fragment.NewOrderFragment;
import com.jaltarel.weiyu.ui.fragment.OngoingOrderFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Home, the order lists and the order detail, run through their screens. */
public class OrderTest extends AppTestBase {

    @Before
    public void logIn() {
        loginDemo();
    }

    @Test
    public void homeShowsItsFiguresRefreshesOpensEachEntryAndExitsOnBackTwice() {
        HomeActivity home = start(HomeActivity.class);
        // Home starts at 2 new, 6 ongoing and 4 history orders. Accepting 1001 through the API and
        // pulling down moves one order across, giving 1 and 7.
        waitFor(() -> text(home, R.id.tv_newOrderNumber).equals("2") && text(home, R.id.tv_username).equals("张师傅"));
        assertEquals("6", text(home, R.id.tv_onGoingOrderNumber));
        assertEquals("4", text(home, R.id.tv_historyOrderNumber));
        assertEquals("可提现金额：" + server.canMentionAmount(DEMO_PHONE), text(home, R.id.tv_commission));
        api().orderReceiving(auth(), form("id", "1001")).blockingFirst();
        drag(home.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> text(home, R.id.tv_newOrderNumber).equals("1") && text(home, R.id.tv_onGoingOrderNumber).equals("7"));

        // The two arrays run in step: each entry's id pairs with the activity it must open, and
        // all three order entries open the order lists.
        int[] ids = {R.id.tv_setting, R.id.ll_newOrder, R.id.ll_onGoingOrder, R.id.ll_historyOrder, R.id.rl_my_account,
                R.id.rl_personal_info, R.id.riv_user_avatar};
        Class<?>[] screens = {SettingActivity.class, OrderActivity.class, OrderActivity.class, OrderActivity.class,
                MyAccountActivity.class, PersonalInfoActivity.class, PersonalInfoActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(home, ids[i]);
            next(home, screens[i].asSubclass(Activity.class));
        }
        // The first back press only warns with a toast and keeps home open; the second one
        // finishes it.
        home.onBackPressed();
        assertEquals("再按一次返回键退出", toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabsListRefreshLoadMoreAndOpenDetail() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.ll_newOrder);
        OrderActivity orders = next(home, OrderActivity.class);
        ViewPager pager = orders.findViewById(R.id.view_pager);
        // Opened from the new-order entry, the pager shows index 1, and the history tab is index
        // 2.
        assertEquals(1, pager.getCurrentItem());
        View newTab = tab(orders, NewOrderFragment.class);
        View history = tab(orders, HistoryOrderFragment.class);
        // Each list's rows are compared as name then status, all joined, so both order and count
        // matter.
        waitFor(() -> rows(newTab).equals("指纹锁安装新订单密码锁安装新订单"));
        waitFor(() -> rows(tab(orders, OngoingOrderFragment.class)).equals(
                "智能锁安装待上门指纹锁安装已开工密码锁安装已开工智能锁安装已开工防盗门锁安装已开工指纹锁安装待结算"));
        waitFor(() -> rows(history).equals("机械锁更换已拒绝密码锁安装已确认智能锁安装已完成机械锁更换失败订单"));

        find(orders.findViewById(R.id.magic_indicator), "历史订单").performClick();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The history list holds its 4 orders. Scrolling near its end and pulling up fetches an
        // empty second page, so the toast appears and the count stays 4.
        list.scrollToPosition(3);
        idleFor(20);
        drag(history.findViewById(R.id.refreshLayout), -300);  // SkipCount 1: the second page of 10, empty
        waitFor(() -> "没有更多了".equals(toast()));
        assertEquals(4, list.getAdapter().getItemCount());

        // Once 1002 is accepted through the API, a refresh leaves 1001 as the only new order, so
        // the first row opens its detail.
        api().orderReceiving(auth(), form("id", "1002")).blockingFirst();
        drag(newTab.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> rows(newTab).equals("指纹锁安装新订单"));
        idleFor(20);
        ((ViewGroup) newTab.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.ll_root).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_order_number).equals("订单编号：1001"));
    }

    @Test
    public void acceptAfterItsDialog() {
        OrderDetailActivity detail = detail("1001");
        click(detail, R.id.ll_submit);
        answer("确定现在接单吗？");
        // Accepting turns the main action into the start action, sets the server status to 1, and
        // shows the customer's phone in full where it was masked before.
        waitFor(() -> text(detail, R.id.tv_up).equals("开工"));
        assertEquals("接单成功", toast());
        assertEquals(1, server.orderStatus("1001"));
        assertEquals("13900000001", text(detail, R.id.tv_phoneNumber));
    }

    @Test
    public void refuseAfterItsDialog() {
        OrderDetailActivity detail = detail("1002");
        click(detail, R.id.btn_left_bottom);
        answer("是否拒绝此订单？");
        // Refusing hides the whole bottom bar and sets the status to 2.
        waitFor(() -> !detail.findViewById(R.id.ll_bottom).isShown());
        assertEquals(2, server.orderStatus("1002"));
    }

    @Test
    public void changeBookingTimeThroughThePicker() {
        OrderDetailActivity detail = detail("1003");
        click(detail, R.id.btn_left_bottom);
        BookTimeActivity book = next(detail, BookTimeActivity.class);
        click(book, R.id.ll_select_time);
        // Confirming the picker gives a time at 09:00 on some date, and that exact text is what
        // the server must store and the detail must show.
        find(dialog().getWindow().getDecorView(), "确定").performClick();
        String time = text(book, R.id.tv_time);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d 09:00"));
        type(book, R.id.et_remark, "小区东门");
        click(book, R.id.tv_right);
        waitFor(book::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals(time, server.order("1003", "subscribeTime"));
        waitFor(() -> text(detail, R.id.tv_book_time).equals("预约时间：" + time));
    }

    @Test
    public void startWithThreePhotosOnlyThenViewThem() throws Exception {
        OrderDetailActivity detail = detail("1003");
        File[] picked = null;
        // The first round picks only two photos, which is refused with a toast and leaves the
        // status at 1. The second round picks three, so picked ends up holding those three for the
        // preview check.
        for (int photos = 2; photos <= 3; photos++) {
            click(detail, R.id.ll_submit);
            answer("是否上传施工前的照片？");
            picked = pickPhotos(detail, photos);
            if (photos == 2) {
                assertEquals("请选择照片", toast());
                assertEquals(1, server.orderStatus("1003"));
            }
        }
        waitFor(() -> text(detail, R.id.tv_up).equals("完工并上传完工照片"));
        assertEquals(3, server.orderStatus("1003"));
        assertEquals(3, api().orderStartPics(auth(), form("id", "1003")).blockingFirst().getData().size());
        viewPhotos(detail, "查看开工图片", picked);
    }

    @Test
    public void finishWithThreePhotosThenViewThem() throws Exception {
        OrderDetailActivity detail = detail("1005");
        click(detail, R.id.ll_submit);
        answer("是否完工并上传完工照片？");
        File[] picked = pickPhotos(detail, 3);
        // Finishing moves 1005 to status 4 and offers the customer-confirmation action.
        waitFor(() -> text(detail, R.id.tv_up).equals("客户确认"));
        assertEquals(4, server.orderStatus("1005"));
        viewPhotos(detail, "查看完工图片", picked);
    }

    @Test
    public void callTheCustomerButNeverAMaskedNumber() {
        // For 1001 the number is masked, and tapping it opens no confirmation dialog. For 1003 it
        // does, and confirming starts a direct call to the full number.
        click(detail("1001"), R.id.tv_phoneNumber);
        assertFalse(dialog() instanceof AlertDialog);
        OrderDetailActivity detail = detail("1003");
        click(detail, R.id.tv_phoneNumber);
        answer("是否拨打电话联系客户？");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000003", call.getDataString());
    }

    @Test
    public void pullToRefreshShowsTheServerState() {
        OrderDetailActivity detail = detail("1001");
        // The server changes while the screen is open, so only a pull-down refresh can make it
        // show the start action.
        api().orderReceiving(auth(), form("id", "1001")).blockingFirst();
        drag(detail.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> text(detail, R.id.tv_up).equals("开工"));
    }

    /** Bottom actions, extra-work strip and fees, steps done, masking: for statuses 0-7 and extra work 0-3. */
    @Test
    public void eachStatusAndExtraWorkStateHasItsScreen() {
        // Each entry reads id, bottom actions, extra-work strip and its fees, steps dated out of
        // steps listed, and an optional masked flag. For example, 1006 shows its finish action
        // disabled, the strip's waiting text, and 3 of 6 steps done.
        String[] expected = {"1001 接单 拒单||-|masked", "1003 开工 修改预约时间||1/5", "1004 -||-|masked", "1005 完工并上传完工照片||2/5",
                "1006 完工并上传完工照片(禁用)|等待客户确认|3/6", "1007 完工并上传完工照片|厂家已同意 更换锁体 ￥30.00|3/6",
                "1008 -|厂家已拒绝|3/6", "1009 客户确认||3/5", "1010 -||4/5", "1011 -||5/5", "1012 -|厂家已拒绝|3/6"};
        Map<String, String> rows = new HashMap<>();
        for (String row : expected) {
            // The ids are all four characters, so the first four give the key. The map keeps each
            // expected line for the reuse check below.
            String id = row.substring(0, 4);
            rows.put(id, row);
            assertEquals(row, screen(detail(id), id));
        }
        // One screen handed order after order, as a push's tap does (singleTop), keeps nothing of the one before.
        ActivityController<OrderDetailActivity> one = Robolectric.buildActivity(OrderDetailActivity.class).setup();
        // Consecutive ids here differ in actions, strip or masking, so a value left over from the
        // previous order would change the line.
        for (String id : new String[]{"1007", "1012", "1004", "1003", "1001"}) {
            one.newIntent(new Intent(context(), OrderDetailActivity.class).putExtra("id", id));
            waitFor(() -> text(one.get(), R.id.tv_order_number).equals("订单编号：" + id));
            // Idling after the order number appears lets the rest of the screen bind before it is
            // read.
            idleFor(20);
            assertEquals(rows.get(id), screen(one.get(), id));
        }
    }

    /** The detail's bottom actions, extra-work strip and fees, steps done and masking, as one line. */
    private static String screen(OrderDetailActivity d, String id) {
        // The bottom bar counts only while shown. The left button is appended only when shown, and
        // (禁用) marks a disabled main action.
        String actions = !d.findViewById(R.id.ll_bottom).isShown() ? "-" : text(d, R.id.tv_up)
                + (d.findViewById(R.id.ll_submit).isEnabled() ? "" : "(禁用)")
                + (d.findViewById(R.id.btn_left_bottom).isShown() ? " " + text(d, R.id.btn_left_bottom) : "");
        String extra = !d.findViewById(R.id.rl_extra_construction_status).isShown() ? "" : (text(d, R.id.tv_extra_construction_status)
                + " " + texts(d.findViewById(R.id.recycler_view2)).replace("\n", " ")).trim();
        RecyclerView progress = d.findViewById(R.id.recycler_view);
        // A step is done when its date shows. These are counted among the progress list's attached
        // children, while the total comes from the adapter; a hidden list gives "-".
        int ticked = 0;
        for (int i = 0; i < progress.getChildCount(); i++) {
            ticked += progress.getChildAt(i).findViewById(R.id.tv_date).isShown() ? 1 : 0;
        }
        String steps = progress.isShown() ? ticked + "/" + progress.getAdapter().getItemCount() : "-";
        // The progress shows an extra-work status only where the strip does.
        assertEquals(extra.contains("厂家已拒绝"), texts(progress).contains("厂家已拒绝"));
        // A phone text containing * adds the masked flag.
        return id + " " + actions + "|" + extra + "|" + steps + (text(d, R.id.tv_phoneNumber).contains("*") ? "|masked" : "");
    }

    @Test
    public void serverRefusesIllegalTransitionsAndFinishingWhileExtraWorkWaits() {
        OrderDetailActivity detail = detail("1001");
        api().orderRefuse(auth(), form("id", "1001")).blockingFirst();  // refused elsewhere while this screen offers 接单
        // With the server already at status 2, the accept that the screen still offers is refused
        // with a toast, and the status stays 2.
        click(detail, R.id.ll_submit);
        answer("确定现在接单吗？");
        waitFor(() -> "订单状态已变更".equals(toast()));
        assertEquals(2, server.orderStatus("1001"));

        // Order 1006 has extra work waiting: the screen disables finishing, and the API call
        // returns its refusal message without moving the status from 3.
        assertFalse(detail("1006").findViewById(R.id.ll_submit).isEnabled());
        assertEquals("额外施工等待审核，暂不能完工", api().orderFinished(auth(), form("id", "1006")).blockingFirst().getMsg());
        assertEquals(3, server.orderStatus("1006"));
    }

    private static void answer(String message) {
        // Checks the dialog's message before confirming, then idles the main looper so the work
        // posted by the click runs before the caller's next assertion.
        AlertDialog dialog = (AlertDialog) dialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View tab(OrderActivity orders, Class<?> type) {
        // Returns null when no fragment of that type is attached.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Title and status of every row of a tab's list, bound by its adapter whether scrolled into view or not. */
    @SuppressWarnings("unchecked")
    private static String rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount() && adapter.getItemViewType(i) == 0; i++) {  // not the empty view
            // A fresh holder is created and bound for each position, so rows out of view are read
            // too; the loop stops at the first position whose view type is not 0.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            out.append(((TextView) row.itemView.findViewById(R.id.tv_order_name)).getText())
                    .append(((TextView) row.itemView.findViewById(R.id.tv_status)).getText());
        }
        return out.toString();
    }

    /** Taps a photo link of the progress list: the preview shows each photo, loaded from the picture host. */
    private static void viewPhotos(Activity detail, String link, File... photos) {
        // The link text is searched only within the progress list, and tapping it opens the
        // preview checked against the given files.
        find(detail.findViewById(R.id.recycler_view), link).performClick();
        assertPreviewShows(detail, photos);
    }
}
