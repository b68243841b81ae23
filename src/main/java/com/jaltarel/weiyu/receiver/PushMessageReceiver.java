/*
 * Handles JPush broadcasts: it logs every action and turns custom messages into local
 * notifications. onReceive sorts the intent by its action string. Only the custom-message branch
 * does more than log: processCustomMessage parses the JSON payload into a PushMessage and picks a
 * title and sound from its type. It builds a notification whose tap opens either one order or the
 * order list. It also posts a refresh event when the order detail page reports itself in the
 * foreground. printBundle serves only the logging, and isAppAlive is a standalone check against
 * the running process list.
 */
package com.jaltarel.weiyu.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.bean.PushMessage;
import com.jaltarel.weiyu.ui.activity.OrderActivity;
import com.jaltarel.weiyu.ui.activity.OrderDetailActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Logger.e("[PushMessageReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // The registration ID is only logged here and is not stored or sent anywhere by this
            // receiver.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.e("[PushMessageReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.e("[PushMessageReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // This is the only branch that shows anything to the user; the other actions end
                // after logging.
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.e("[PushMessageReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.e("[PushMessageReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.e("[PushMessageReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.e("[PushMessageReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing connection extra reads as false, i.e. disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.e("[PushMessageReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.e("[PushMessageReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra, so the whole bundle fits in a single
        // log call.
        StringBuilder sb = new StringBuilder();

        for (String key : bundle.keySet()) {
            // Known int and boolean keys use typed getters, because Bundle.getString returns null
            // for a value stored under another type.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An absent or empty EXTRA adds no line at all; only the log message marks it.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.e("This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key gets its own line, repeating the outer key;
                    // {"a":"1","b":2} gives "[a - 1]" and "[b - 2]", because optString turns
                    // non-string values into text.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // If the text does not parse as a JSON object, the constructor throws before
                    // any line is appended, so EXTRA contributes nothing.
                    Logger.e("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        // For custom messages this ID may be absent and then reads 0, and notify with the same ID
        // replaces the notification already shown under it.
        int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        Logger.e("======================>message:" + message);
        Logger.e("======================>extras:" + extras);

        // An empty or missing payload produces no notification.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            // A malformed payload, or a null msg_content, throws here or on the getters below; the
            // catch at the end logs it and nothing is shown.
            PushMessage pushMessage = new Gson().fromJson(message, PushMessage.class);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            String type = pushMessage.getMsg_content().getType();
            // 0=新订单消息 1、2=额外施工审核消息

            Uri uri = null;
            // A type other than "0", "1" or "2" sets no title and leaves uri null, which selects
            // the default sound below.
            switch (type) {
                case "0":
                    builder.setContentTitle("新订单消息");
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.neworder);
                    break;
                case "1":
                    builder.setContentTitle("额外施工审核消息");
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.auditsuccess);
                    //发送刷新消息给订单详情页面
                    if (OrderDetailActivity.isForeground) {
                        EventBus.getDefault().post(new MessageEvent("refresh"));
                    }
                    break;
                case "2":
                    builder.setContentTitle("额外施工审核消息");
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.auditfail);
                    //发送刷新消息给订单详情页面
                    if (OrderDetailActivity.isForeground) {
                        EventBus.getDefault().post(new MessageEvent("refresh"));
                    }
                    break;
            }

            // With a custom sound, DEFAULT_SOUND is left out of the defaults so it does not take
            // the place of the sound set by setSound.
            if (uri == null) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);//设置默认的声音和震动
            } else {
                builder.setSound(uri);
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            builder.setAutoCancel(true);
            builder.setContentText(pushMessage.getMsg_content().getTitle());

            // A message carrying an order id opens that order's detail page; one without an id
            // opens the order list with newOrder=true.
            if (!TextUtils.isEmpty(pushMessage.getMsg_content().getId())) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("id", pushMessage.getMsg_content().getId());
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target
                // activity, so its extras are overwritten by the newest notification; tapping an
                // older one opens the latest id.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            } else {
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtra("newOrder", true);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            }
            //设置状态栏中的小图标
            builder.setSmallIcon(R.drawable.jpush_notification_icon);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            // Any failure while building the notification is logged here, and no notification is
            // posted.
            Logger.e("======================>processCustomMessage Exception:" + e.getMessage());
        }
    }

    /**
     * 判断App是否存活
     *
     * @param context
     * @return
     */
    public static boolean isAppAlive(Context context) {
        // Returns true when any running process has exactly the package name; a process with a
        // suffixed name does not match, because the test is equals.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
