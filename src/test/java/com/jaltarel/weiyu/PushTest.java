/*
 * Feeds JPush custom messages to the app as broadcasts and checks the notification each one posts,
 * including its title, text and sound and where tapping it leads. Each message's JSON carries a
 * type, a title and an order id. Type 0 leads to the new-order tab, while audit results refresh an
 * order detail in front but leave a paused one unchanged. push sends the broadcast, runs the main
 * looper and reads notification 0 back, so a later message replaces the earlier one under that id.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jaltarel.weiyu.ui.activity.OrderActivity;
import com.jaltarel.weiyu.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** JPush custom messages, sent to PushMessageReceiver through its manifest filter. */
public class PushTest extends AppTestBase {

    @Test
    public void newOrderMessageOpensTheNewOrderTab() throws Exception {
        loginDemo();
        // Type 0 with an empty id is a new-order message with its own sound resource.
        Notification n = push("{\"msg_content\":{\"type\":\"0\",\"title\":\"您有新的订单\",\"id\":\"\"}}");
        assertNotification(n, "新订单消息", "您有新的订单", R.raw.neworder);
        n.contentIntent.send();
        // Starts the activity that the notification's PendingIntent launched, and the order list
        // must open on tab index 1.
        OrderActivity orders = start(OrderActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void approvalRefreshesTheDetailInFront() throws Exception {
        loginDemo();
        OrderDetailActivity detail = start(OrderDetailActivity.class, order("1006"));
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("等待客户确认"));
        // The test server builds the approval message for order 1006, and the detail in front is
        // expected to reload and show 厂家已同意.
        Notification n = push(server.auditExtra("1006", true));
        assertNotification(n, "额外施工审核消息", "订单1006的额外施工已通过审核", R.raw.auditsuccess);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("厂家已同意"));
        n.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1006", tap.getStringExtra("id"));
    }

    @Test
    public void refusalLeavesADetailInBackgroundAloneAndOpensItsOwnOrder() throws Exception {
        loginDemo();
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, order("1006")).setup();
        waitFor(() -> texts(detail.get().getWindow().getDecorView()).contains("等待客户确认"));
        // Pausing puts the detail in the background, where the refusal must not refresh it.
        detail.pause();
        // This earlier message for order 1007 is replaced by the next one, whose notification is
        // the one read back.
        push("{\"msg_content\":{\"type\":\"1\",\"title\":\"订单1007的额外施工已通过审核\",\"id\":\"1007\"}}");
        Notification n = push(server.auditExtra("1006", false));
        assertNotification(n, "额外施工审核消息", "订单1006的额外施工未通过审核", R.raw.auditfail);
        // Sleeping and then idling leaves time for any refresh to reach the screen before the
        // unchanged text is checked.
        Thread.sleep(500);
        idleFor(100);
        assertTrue(texts(detail.get().getWindow().getDecorView()).contains("等待客户确认"));
        // The later push's notification opens its own order, not the one pushed before it.
        n.contentIntent.send();
        assertEquals("1006", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
    }

    private static Intent order(String id) {
        return new Intent(context(), OrderDetailActivity.class).putExtra("id", id);
    }

    /** Delivers the message as JPush's service does and returns the notification posted for it. */
    private static Notification push(String message) {
        // The action and the package category match the receiver's manifest filter, and the JSON
        // goes in the message extra.
        context().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(context().getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message));
        // Idling the main looper runs the receiver before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    private static void assertNotification(Notification n, String title, String text, int sound) {
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Sounds are compared as android.resource Uris built from the package name and the raw
        // resource id.
        assertEquals(Uri.parse("android.resource://" + context().getPackageName() + "/" + sound), n.sound);
    }
}
