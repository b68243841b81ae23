package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltarel.weiyu.api.ApiClient;
import com.jaltarel.weiyu.api.ApiStore;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.ui.activity.OrderDetailActivity;
import com.jaltarel.weiyu.utils.MD5Utils;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.makeramen.roundedimageview.RoundedDrawable;

import fit.Fit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * Runs the app in Robolectric against a fresh replacement server on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    protected ApiServer server;
    private static int photos;

    @Before
    public void startServer() throws Exception {
        // The user grants what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        server = ApiServer.start(0);
        System.setProperty("weiyu.server", server.url());
        // The app's fixed picture hosts reach the server with it as their proxy; 127.* stays direct.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.url()).getPort()));
        // EventBus keeps its default instance (and sticky events) across tests in one class loader.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        // Glide would keep this server's pictures in memory for the next test's server, which reuses their URLs.
        Glide.tearDown();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app at a loopback port that takes each connection and drops it unanswered. */
    protected static void dropConnections() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread dropper = new Thread(() -> {
            while (true) {
                try (Socket connection = socket.accept()) {
                    connection.getInputStream().read();
                } catch (IOException e) {
                    return;
                }
            }
        });
        dropper.setDaemon(true);
        dropper.start();
        System.setProperty("weiyu.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
    }

    /** Runs the main looper until the condition holds: replies arrive on the IO threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed posts (countdowns, splash delay) run. */
    protected static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity that {@code from} starts next and brings it up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return start(type, started[0]);
    }

    /** Starts the manifest's launcher activity and follows the screens it opens until one stays. */
    @SuppressWarnings("unchecked")
    protected static Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        intent.setComponent(intent.resolveActivity(context().getPackageManager()));
        Activity screen = null;
        for (int quiet = 0; intent != null || quiet < 20; quiet++) {
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                screen = Robolectric.buildActivity(type, intent).setup().get();
                quiet = 0;
            }
            Thread.sleep(100);
            idleFor(500);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return screen;
    }

    /** Logs the demo technician in through the app's own ApiStore, as LoginActivity stores it. */
    protected static void loginDemo() {
        Fit.save(context(), api().login(form("loginnumber", DEMO_PHONE, "pwd", MD5Utils.getMD5(DEMO_PASSWORD, "123qwe")))
                .blockingFirst().getData());
    }

    /** The app's own ApiStore: the server as another device or the back office reaches it. */
    protected static ApiStore api() {
        return ApiClient.retrofit().create(ApiStore.class);
    }

    /** The stored access token (null once logged out). */
    protected static String token() {
        return Fit.get(context(), LoginInfo.class).getAccess_token();
    }

    /** The Authorization header the app sends with the stored token. */
    protected static String auth() {
        return "Bearer " + token();
    }

    /** A request form from name, value pairs. */
    @SuppressWarnings("unchecked")
    protected static <T> Map<String, T> form(String... pairs) {
        Map<String, T> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], (T) pairs[i + 1]);
        }
        return form;
    }

    /** The bytes the server serves at this URL. */
    protected static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Opens the detail of the order and waits for it to load. */
    protected static OrderDetailActivity detail(String id) {
        OrderDetailActivity detail = start(OrderDetailActivity.class,
                new Intent(context(), OrderDetailActivity.class).putExtra("id", id));
        waitFor(() -> text(detail, R.id.tv_order_number).equals("订单编号：" + id));
        idleFor(20);
        return detail;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the activity's TextView. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown TextView (in the view or below it) whose text is exactly this, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the views showing these texts (options, keys; digits one key each) in turn. */
    protected static void press(Window window, String... labels) {
        for (String label : labels) {
            for (String key : label.matches("\\d+") ? label.split("") : new String[]{label}) {
                find(window.getDecorView(), key).performClick();
            }
        }
        waitFor(() -> true);
    }

    /** The row at the position of the list, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drag over the view in dp: down (dy > 0) pulls to refresh, up loads more. */
    protected static void drag(View view, float dy) {
        float d = dy * view.getResources().getDisplayMetrics().density;
        float y = d > 0 ? 1 : 1 - d;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 5, y + d * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 5, y + d, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the activity's list to its start or end, then drags on its refresh layout (see drag). */
    protected static void pull(Activity activity, int dy) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        idleFor(100);
        drag(activity.findViewById(R.id.refreshLayout), dy);
        idleFor(100);
    }

    /** Hands the photo picker the activity opened n small real images, each its own file and colour; returns them. */
    protected static File[] pickPhotos(Activity activity, int n) throws IOException {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();  // the same start
        File[] files = new File[n];
        Intent data = new Intent();
        for (int i = 0; i < n; i++) {
            files[i] = photo();
            ClipData.Item item = new ClipData.Item(Uri.fromFile(files[i]));
            if (i == 0) {
                data.setClipData(new ClipData("images", new String[]{"image/png"}, item));
            } else {
                data.getClipData().addItem(item);
            }
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        return files;
    }

    /** A small real image, each its own file and colour. */
    protected static File photo() throws IOException {
        File file = new File(context().getCacheDir(), "photo" + ++photos + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(photos * 30 % 256, 80, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The colour of the first pixel of the picture an ImageView (a RoundedImageView too) shows, or 0 for none. */
    protected static int pixel(View view) {
        Drawable d = ((ImageView) view).getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap()
                : d instanceof RoundedDrawable ? ((RoundedDrawable) d).getSourceBitmap() : null;
        return b == null ? 0 : b.getPixel(0, 0);
    }

    /** Brings up the photo preview that {@code from} opens and moves through it: each page shows its photo. */
    protected static void assertPreviewShows(Activity from, File... photos) {
        ViewGroup content = next(from, PictureExternalPreviewActivity.class).findViewById(android.R.id.content);
        ViewPager pager = (ViewPager) content.getChildAt(0);
        assertEquals(photos.length, pager.getAdapter().getCount());
        for (File photo : photos) {
            int colour = BitmapFactory.decodeFile(photo.getPath()).getPixel(0, 0);
            waitFor(() -> {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pixel(pager.getChildAt(i)) == colour) {
                        return true;
                    }
                }
                return false;
            });
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a screen shows: every shown TextView's text, or its hint while it is empty. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
