/*
 * Runs the extra-work and on-site confirmation flows screen by screen against the test server.
 * Each test opens an order's detail, follows the intent it starts to the next screen, acts on
 * views, waits for the UI or a toast, and then checks both the screen and the order's fields on
 * the server. The private helpers open the extra-work catalogue once its rows have bound, read a
 * screen's text, and fill one row's photos through the picker, so the tests call them in the order
 * detail, then catalogue, then pick.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarel.weiyu.ui.activity.ConfirmWebActivity;
import com.jaltarel.weiyu.ui.activity.ExtraConstructionActivity;
import com.jaltarel.weiyu.ui.activity.OrderConfirmQrActivity;
import com.jaltarel.weiyu.ui.activity.OrderDetailActivity;
import com.jaltarel.weiyu.widget.CustomerserviceDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Extra work (apply, view) and the customer's confirmation of a finished order. */
public class ExtraWorkTest extends AppTestBase {

    @Test
    public void applyForExtraWorkThenViewIt() throws Exception {
        loginDemo();
        OrderDetailActivity detail = detail("1005");
        ActivityController<ExtraConstructionActivity> screen = catalogue(detail);
        ExtraConstructionActivity apply = screen.get();
        RecyclerView list = apply.findViewById(R.id.recycler_view);
        // Rows 0 and 1 each get three photos, but only the first row's files are kept, because the
        // preview check later opens that row.
        File[] first = pick(apply, 0);
        pick(apply, 1);
        // Scrolling to the last row and waiting until the list can no longer scroll down puts it
        // at its end, so the upward drag that follows asks for the next page rather than
        // refreshing.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        drag(apply.findViewById(R.id.refreshLayout), -350);
        waitFor(() -> "没有更多了".equals(toast()));

        // Submitting closes the catalogue, and destroying its controller then ends that screen's
        // lifecycle before the detail is read.
        click(apply, R.id.btn_submit);
        waitFor(apply::isFinishing);
        screen.destroy();
        assertEquals("额外施工申请已提交，等待审核", toast());
        waitFor(() -> screen(detail).contains("等待客户确认"));
        // While the application waits, the detail keeps its main action disabled and the server
        // marks the order's extra work as 1; it stays 0 when submission is refused.
        assertFalse(detail.findViewById(R.id.ll_submit).isEnabled());
        assertEquals("1", server.order("1005", "additionalWorkStatus"));

        // Tapping the status strip opens the same activity again, this time listing what was
        // applied for: one row per ticked item, each with a nested grid of its three photos.
        click(detail, R.id.rl_extra_construction_status);
        ExtraConstructionActivity view = next(detail, ExtraConstructionActivity.class);
        RecyclerView rows = view.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(screen(view).contains("门体开孔") && screen(view).contains("更换锁体"));
        // Each row holds its own list under the same id, so the lookup starts from the row's view
        // rather than from the activity.
        RecyclerView pics = rows.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(3, pics.getAdapter().getItemCount());
        pics.getChildAt(0).performClick();
        assertPreviewShows(view, first);
    }

    @Test
    public void eachTickedItemNeedsThreePhotos() {
        loginDemo();
        ExtraConstructionActivity apply = catalogue(detail("1005")).get();
        RecyclerView list = apply.findViewById(R.id.recycler_view);
        // Submission is checked in order. With nothing ticked, it asks for an item; once row 0 is
        // ticked by tapping it, it asks for the three photos. Either refusal keeps the screen open
        // and leaves the server unchanged.
        click(apply, R.id.btn_submit);
        assertEquals("请选择额外施工项", toast());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(apply, R.id.btn_submit);
        assertEquals("请上传3张额外施工照片", toast());
        assertFalse(apply.isFinishing());
        assertEquals("0", server.order("1005", "additionalWorkStatus"));
    }

    @Test
    public void customerConfirmsOnSite() throws Exception {
        loginDemo();
        OrderDetailActivity detail = detail("1009");
        // Order 1009 is at status 4 on the server, and its main action opens the QR screen the
        // customer scans.
        click(detail, R.id.ll_submit);
        OrderConfirmQrActivity qr = next(detail, OrderConfirmQrActivity.class);
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        // The QR image loads asynchronously, and once it shows, the retry block stays hidden.
        waitFor(() -> image.getDrawable() != null);
        assertEquals(View.GONE, qr.findViewById(R.id.ll_retry).getVisibility());

        // Resending needs the positive answer of a confirmation dialog. The server then keeps the
        // new code sent to the customer's phone, and the test reads it to act as the customer.
        click(qr, R.id.tv_sendCode);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "确认码已重新发送".equals(toast()));
        String code = server.lastCode(server.order("1009", "customerPhone"));

        // Help shows the customer-service number from the server, and its OK button dials it
        // through a tel: URI. After the server's record is cleared, the same tap only shows a
        // toast.
        click(qr, R.id.tv_help);
        waitFor(() -> dialog() instanceof CustomerserviceDialog);
        assertEquals("4008001234", ((TextView) dialog().findViewById(R.id.tv_phone)).getText().toString());
        dialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("tel:4008001234", shadowOf(qr).getNextStartedActivity().getData().toString());
        server.clearCustomerService();
        click(qr, R.id.tv_help);
        waitFor(() -> "暂无客服信息".equals(toast()));

        // The confirmation page is started for a result. Robolectric records the intent without
        // launching it, so the test starts the web screen itself and later hands its result back
        // to the QR screen.
        click(qr, R.id.tv_procuration);
        ShadowActivity.IntentForResult page = shadowOf(qr).getNextStartedActivityForResult();
        ConfirmWebActivity web = start(ConfirmWebActivity.class, page.intent);
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("http://app.example//Weixin/Confirm?id=1009", shadowOf(webView).getLastLoadedUrl());
        // The page posts the code the customer types: it alerts the server's message for a wrong one and calls
        // android.close() on success.
        assertFalse(server.customerConfirm("1009", (code.charAt(0) == '9' ? "0" : "9") + code.substring(1)));
        // The alert is delivered by hand as the page would raise it; the screen stays open and the
        // status stays at 4.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, null, "确认码错误或订单状态已变更", new JsResult(r -> { }));
        assertFalse(web.isFinishing());
        assertEquals(4, server.orderStatus("1009"));
        assertTrue(server.customerConfirm("1009", code));
        ((ConfirmWebActivity) shadowOf(webView).getJavascriptInterface("android")).close();
        assertTrue(web.isFinishing());
        shadowOf(qr).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(qr.isFinishing());
        waitFor(() -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
        assertEquals(5, server.orderStatus("1009"));
    }

    /** Opens 额外施工 from the detail and waits for the catalogue. */
    private static ActivityController<ExtraConstructionActivity> catalogue(OrderDetailActivity detail) {
        // Robolectric only records the started intent, so the screen is built and set up from it
        // here. Waiting for more than one child lets callers act on rows 0 and 1 at once.
        click(detail, R.id.tv_extra_construction);
        ActivityController<ExtraConstructionActivity> screen = Robolectric.buildActivity(ExtraConstructionActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        waitFor(() -> ((RecyclerView) screen.get().findViewById(R.id.recycler_view)).getChildCount() > 1);
        return screen;
    }

    private static String screen(Activity activity) {
        // Joins every text on the activity's window, so checks can look for words anywhere on it.
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps a row's "+" and hands back three small images from the picker; returns them. */
    private static File[] pick(ExtraConstructionActivity activity, int row) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView grid = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recycler_view);
        // The "+" is the first cell of the row's own photo grid.
        grid.getChildAt(0).performClick();
        File[] photos = pickPhotos(activity, 3);
        // The row's holder is looked up afresh on each check because it can be null or replaced
        // after rebinding. The wait ends when that row's grid shows the three photos.
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null && ((RecyclerView) list
                .findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recycler_view)).getChildCount() == 3);
        return photos;
    }
}
