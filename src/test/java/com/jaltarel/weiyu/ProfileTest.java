/*
 * Exercises the personal-info screen against the test server. The tests check what the screen
 * shows from the server, or from the stored UserInfo when no reply comes, and they edit the name,
 * avatar, address, service area, city-service flag and lock types. Each test starts from
 * openProfile, which logs in the demo technician and waits for the server's name to appear. Edits
 * are checked where they apply on the screen, in the server's profile record and in the stored
 * UserInfo. Static helpers resolve camera and crop Uris to files, drive the bottom and wheel
 * pickers, and gather views of a type.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.ui.activity.ChangeNameActivity;
import com.jaltarel.weiyu.ui.activity.HomeActivity;
import com.jaltarel.weiyu.ui.activity.LockTypeActivity;
import com.jaltarel.weiyu.ui.activity.PersonalInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cn.qqtheme.framework.widget.WheelView;
import fit.Fit;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ProfileTest extends AppTestBase {

    private PersonalInfoActivity openProfile() {
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rl_personal_info);
        PersonalInfoActivity profile = next(home, PersonalInfoActivity.class);
        // Waiting for the server's name shows the reply has been applied, so later reads of the
        // screen do not race it.
        waitFor(() -> text(profile, R.id.tv_true_name).equals("张师傅"));
        return profile;
    }

    @Test
    public void profileShowsTheServersCopy() {
        PersonalInfoActivity p = openProfile();
        assertEquals(DEMO_PHONE, text(p, R.id.tv_phoneNumber));
        assertEquals("广西壮族自治区柳州市城中区", text(p, R.id.tv_address));
        assertEquals("广西壮族自治区柳州市城中区", text(p, R.id.tv_service_area));
        assertTrue(((CheckBox) p.findViewById(R.id.cb_city_service)).isChecked());
        // The expected text puts each lock-type tag of the flow layout on its own line.
        assertEquals("指纹锁\n密码锁\n", texts(p.findViewById(R.id.flowlayout_install_type)));
        assertEquals("机械锁\n", texts(p.findViewById(R.id.flowlayout_open_type)));
        // The avatar path is read from the stored copy, showing that the server's reply was also
        // saved locally.
        assertEquals("upload/avatar.png", Fit.get(context(), UserInfo.class).getPic());
    }

    @Test
    public void profileShowsTheStoredCopyWithoutAReply() {
        loginDemo();
        UserInfo stored = new UserInfo();
        stored.setName("旧名");
        // The stored copy uses 否 for an unchecked box and comma-separated type lists, which the
        // screen shows as one tag each.
        stored.setIscityservice("否");
        stored.setInstallationtype("挂锁,电子锁");
        stored.setOpenlocktype("智能锁");
        Fit.save(context(), stored);
        // With the server stopped only the stored copy can fill the screen, and idleFor gives the
        // failed request time to settle.
        server.stop();
        PersonalInfoActivity p = start(PersonalInfoActivity.class);
        idleFor(500);
        assertEquals("旧名", text(p, R.id.tv_true_name));
        assertFalse(((CheckBox) p.findViewById(R.id.cb_city_service)).isChecked());
        assertEquals("挂锁\n电子锁\n", texts(p.findViewById(R.id.flowlayout_install_type)));
        assertEquals("智能锁\n", texts(p.findViewById(R.id.flowlayout_open_type)));
    }

    @Test
    public void changeName() {
        PersonalInfoActivity p = openProfile();
        click(p, R.id.rl_true_name);
        ChangeNameActivity change = next(p, ChangeNameActivity.class);
        // An empty name is refused with a toast, and the screen stays open.
        type(change, R.id.et_nickName, "");
        click(change, R.id.tv_right);
        assertEquals("请输入真实姓名。", toast());
        type(change, R.id.et_nickName, "李师傅");
        click(change, R.id.tv_right);
        waitFor(change::isFinishing);
        assertEquals("李师傅", text(p, R.id.tv_true_name));
        // The new name must reach the server and the home screen, not only the profile screen.
        assertEquals("李师傅", server.profile(DEMO_PHONE, "name"));
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> text(home, R.id.tv_username).equals("李师傅"));
    }

    @Test
    public void changeAvatarByCameraAndByGallery() throws Exception {
        PersonalInfoActivity p = openProfile();
        ShadowActivity shadow = shadowOf(p);
        byte[] photo = Files.readAllBytes(photo().toPath());
        choose(p, "拍照");
        // The camera intent names its output Uri in EXTRA_OUTPUT, so the test writes the photo
        // there before returning RESULT_OK.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        Files.write(file(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), photo);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(p, photo);

        byte[] picked = Files.readAllBytes(photo().toPath());
        // A gallery pick returns a file Uri as the result's data, so the picture is first written
        // under the app's external files directory.
        File gallery = new File(p.getExternalFilesDir(null), "picked.jpg");
        Files.write(gallery.toPath(), picked);
        choose(p, "相册");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        cropAndUpload(p, picked);
    }

    /** The host's crop screen writes the picture it was handed to the requested output file; then the upload runs
     * and the profile and home show the uploaded picture. */
    private void cropAndUpload(PersonalInfoActivity p, byte[] expected) throws Exception {
        // Recording the current path makes the wait below require a new upload rather than accept
        // the previous one.
        String before = server.profile(DEMO_PHONE, "pic");
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Copying the crop input to the requested output plays the system crop screen's part,
        // handing back the picture unchanged.
        Files.copy(file(crop.intent.getData()).toPath(), file(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload counts as done when the server's pic path has changed and the stored UserInfo
        // holds that same path.
        waitFor(() -> !server.profile(DEMO_PHONE, "pic").equals(before)
                && server.profile(DEMO_PHONE, "pic").equals(Fit.get(context(), UserInfo.class).getPic()));
        // The server's file must match the original bytes exactly, so the app uploads the crop
        // output as written.
        assertArrayEquals(expected, read(server.url() + server.profile(DEMO_PHONE, "pic")));
        // Comparing the decoded picture's top-left pixel with both avatar views shows that they
        // display this picture.
        int colour = BitmapFactory.decodeByteArray(expected, 0, expected.length).getPixel(0, 0);
        waitFor(() -> pixel(p.findViewById(R.id.riv_user_avatar)) == colour);
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> pixel(home.findViewById(R.id.riv_user_avatar)) == colour);
    }

    @Test
    public void changeAddressAndServiceArea() {
        PersonalInfoActivity p = openProfile();
        pick(p, R.id.rl_address, "广西壮族自治区", "桂林市", "秀峰区");
        waitFor(() -> text(p, R.id.tv_address).equals("广西壮族自治区桂林市秀峰区"));
        assertEquals("广西壮族自治区桂林市秀峰区", server.profile(DEMO_PHONE, "address"));
        pick(p, R.id.rl_service_area, "广西壮族自治区", "南宁市", "青秀区");
        waitFor(() -> text(p, R.id.tv_service_area).equals("广西壮族自治区南宁市青秀区"));
        // the placeholder names the code handles, a city named as its province, and the service area's "全市"
        pick(p, R.id.rl_address, "其他", "台湾省", "台北市");
        // After 其他, the text keeps only the province and the city.
        waitFor(() -> text(p, R.id.tv_address).equals("台湾省台北市"));
        pick(p, R.id.rl_address, "北京市", "北京市", "东城区");
        // A city named like its province appears once in the address.
        waitFor(() -> text(p, R.id.tv_address).equals("北京市东城区"));
        pick(p, R.id.rl_service_area, "其他", "台湾省", "高雄市");
        waitFor(() -> text(p, R.id.tv_service_area).equals("台湾省高雄市"));
        pick(p, R.id.rl_service_area, "新疆维吾尔自治区", "自治区直辖县级行政区划", "石河子市");
        // The placeholder 自治区直辖县级行政区划 is left out of the text.
        waitFor(() -> text(p, R.id.tv_service_area).equals("新疆维吾尔自治区石河子市"));
        pick(p, R.id.rl_service_area, "北京市", "北京市", "全市");
        // 全市 is not shown, and unlike the address, the service area keeps both 北京市 names.
        waitFor(() -> text(p, R.id.tv_service_area).equals("北京市北京市"));
    }

    @Test
    public void cityServiceFlagFollowsTheServer() throws Exception {
        PersonalInfoActivity p = openProfile();
        CheckBox box = p.findViewById(R.id.cb_city_service);
        click(p, R.id.cb_city_service);
        // The click unchecks the box, and 否 must reach both the server and the stored UserInfo.
        waitFor(() -> server.profile(DEMO_PHONE, "iscityservice").equals("否") && "否".equals(Fit.get(context(), UserInfo.class).getIscityservice()));
        assertFalse(box.isChecked());
        // With the server stopped, the click fails with a connection toast and the box stays
        // unchecked instead of taking the new state.
        server.stop();
        click(p, R.id.cb_city_service);
        waitFor(() -> "连接服务器失败,请检查网络是否可用。".equals(toast()));
        assertFalse(box.isChecked());
        // Dropped connections give a different failure toast than a stopped server.
        dropConnections();
        PersonalInfoActivity offline = start(PersonalInfoActivity.class);
        click(offline, R.id.cb_city_service);
        waitFor(() -> "网络请求失败,请稍后重试。".equals(toast()));
        assertFalse(((CheckBox) offline.findViewById(R.id.cb_city_service)).isChecked());
    }

    @Test
    public void changeInstallationAndOpenLockTypes() {
        PersonalInfoActivity p = openProfile();
        click(p, R.id.rl_install_type);
        LockTypeActivity types = next(p, LockTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.recycler_view);
        // The first page holds ten types, and pulling by -300 loads the next page, bringing the
        // list to twelve.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        row(list, 2).performClick();
        pull(types, -300);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Picks from both pages are kept across the page load, as the result below shows.
        row(list, 11).performClick();
        pull(types, -300);
        // Loading past the twelfth item reports that no more remain.
        waitFor(() -> "没有更多了".equals(toast()));
        click(types, R.id.tv_right);
        waitFor(() -> texts(p.findViewById(R.id.flowlayout_install_type)).equals("智能锁\n车库门锁\n"));
        // The server stores the chosen types comma-joined.
        assertEquals("智能锁,车库门锁", server.profile(DEMO_PHONE, "installationtype"));

        click(p, R.id.rl_open_type);
        LockTypeActivity open = next(p, LockTypeActivity.class);
        RecyclerView openList = open.findViewById(R.id.recycler_view);
        waitFor(() -> openList.getAdapter().getItemCount() == 10);
        click(open, R.id.tv_right);
        // Confirming with nothing picked is refused with a toast.
        assertEquals("请选择锁具类型", toast());
        row(openList, 0).performClick();
        // Pulling by 300 refreshes the list, and the single saved type shows that the pick made
        // before the refresh does not carry over.
        pull(open, 300);
        waitFor(() -> !((SmartRefreshLayout) open.findViewById(R.id.refreshLayout)).isRefreshing());
        row(openList, 1).performClick();
        click(open, R.id.tv_right);
        waitFor(() -> texts(p.findViewById(R.id.flowlayout_open_type)).equals("密码锁\n"));
    }

    /** The file behind a file Uri or a Uri of the app's FileProvider (provider_paths: "external", "root"). */
    private static File file(Uri uri) {
        // A file Uri maps directly to its path.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // For provider Uris, the first path segment names the root: external maps to external
        // storage and any other name to the filesystem root.
        String name = uri.getPathSegments().get(0);
        File root = name.equals("external") ? Environment.getExternalStorageDirectory() : new File("/");
        // Skips the leading slash, the segment and the slash after it; for
        // /external/Pictures/a.jpg, name external has 8 characters, and substring(10) gives
        // Pictures/a.jpg.
        return new File(root, uri.getPath().substring(name.length() + 2));
    }

    /** Taps an option of the bottom dialog now showing. */
    private static void choose(Activity activity, String option) {
        // Holding the previous dialog lets the wait tell the new bottom sheet apart from one shown
        // earlier.
        Dialog before = dialog();
        click(activity, R.id.rl_avatar);
        waitFor(() -> dialog() != before && dialog().isShowing());
        press(dialog().getWindow(), option);
    }

    /** Opens the picker behind the row and picks one name on each wheel, then "确定". */
    private static void pick(Activity activity, int row, String... names) {
        Dialog before = dialog();
        click(activity, row);
        waitFor(() -> dialog() != before && dialog().isShowing());
        Dialog picker = dialog();
        List<WheelView> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), WheelView.class, wheels);
        // The i-th name is matched by its text against the items of the i-th wheel, in the order
        // the wheels were found in the window.
        for (int i = 0; i < names.length; i++) {
            WheelView wheel = wheels.get(i);
            for (int j = 0; j < wheel.getAdapter().getCount(); j++) {
                if (names[i].equals(wheel.getAdapter().getItem(j).toString())) {
                    // A match is selected by index, and a wheel with no matching item gets no
                    // click.
                    wheel.performItemClick(null, j, j);
                }
            }
        }
        press(picker.getWindow(), "确定");
    }

    /**
     * Walks the tree depth-first, appending the view itself and then each matching descendant in
     * child order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
