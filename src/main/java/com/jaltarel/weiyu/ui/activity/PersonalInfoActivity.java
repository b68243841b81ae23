/*
 * Shows and edits the signed-in user's profile: avatar, name, phone, address, service area, a
 * city-service checkbox and two tag lists of lock types. On start it fills the views from the
 * locally stored UserInfo, then asks the presenter for fresh data using a Bearer token built from
 * the stored LoginInfo; getPersonalInfoSuccess repaints the same views and saves the result. Each
 * edit goes through a presenter call, and its success callback either patches one view or fetches
 * the whole profile again. A new avatar is a chain: permission request, camera or gallery, system
 * crop into mCropFile, then upload of that file. Sticky EventBus messages can trigger a name
 * refresh or a refetch.
 */
package com.jaltarel.weiyu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.adapter.InstallTypeAdapter;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.mvp.model.ChangeAddress;
import com.jaltarel.weiyu.mvp.model.ChangeAvatar;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.presenter.PersonalInfoPresenter;
import com.jaltarel.weiyu.mvp.view.PersonalInfoView;
import com.jaltarel.weiyu.utils.GetImagePath;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.jaltarel.weiyu.widget.AddressPickTask;
import com.jaltarel.weiyu.widget.AddressPickTaskNoAllCity;
import com.jaltarel.weiyu.widget.IosBottomDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;
import com.zhy.view.flowlayout.TagFlowLayout;

import fit.Fit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends MvpActivity<PersonalInfoPresenter> implements PersonalInfoView {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on the same constants,
     * so the values must stay distinct from each other.
     */
    private static final int IMAGE_REQUEST_CODE = 100;
    private static final int SELECT_PIC_NOUGAT = 101;
    private static final int RESULT_REQUEST_CODE = 102;
    private static final int CAMERA_REQUEST_CODE = 104;
    private static final int SCENIC_REQUEST_CODE = 105;
    private static final int NICK_REQUEST_CODE = 106;

    @BindView(R.id.riv_user_avatar)
    RoundedImageView rivUserAvatar;
    @BindView(R.id.tv_true_name)
    TextView tvTrueName;
    @BindView(R.id.tv_phoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_service_area)
    TextView tvServiceArea;
    @BindView(R.id.cb_city_service)
    CheckBox cbCityService;
    @BindView(R.id.rl_service_area)
    RelativeLayout rlServiceArea;
    @BindView(R.id.flowlayout_install_type)
    TagFlowLayout flowlayoutInstallType;
    @BindView(R.id.flowlayout_open_type)
    TagFlowLayout flowlayoutOpenType;
    /**
     * Built in initData over installTypeData and openTypeData. Those lists are cleared and
     * refilled in place, never reassigned, and notifyDataChanged is called afterwards so the flow
     * layouts redraw from them.
     */
    InstallTypeAdapter installTypeAdapter;
    InstallTypeAdapter openTypeAdapter;
    List<String> installTypeData = new ArrayList<>();
    List<String> openTypeData = new ArrayList<>();

    /**
     * Fixed file names in the external cache dir, set in initData. The camera writes mCameraFile,
     * the crop step writes mCropFile, and changeAvatar uploads mCropFile. Each new photo
     * overwrites the previous one.
     */
    File mCameraFile;
    File mGalleryFile;
    File mCropFile;
    String path;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected PersonalInfoPresenter createPresenter() {
        return new PersonalInfoPresenter(this);
    }

    @Override
    protected void initView() {
        // Unregistered in onDestroy. Because onEvent is a sticky subscriber, a MessageEvent posted
        // before this call is still delivered as soon as registration happens.
        EventBus.getDefault().register(this);
        tvTitle.setText("个人信息");

        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
        // By the time onClick runs the checkbox has already toggled, so isChecked is the new state
        // sent to the server; changeCityServiceFail flips it back if the request fails.
        cbCityService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = cbCityService.isChecked();
                Log.e("tag", "===========>checked:" + checked);
                changeCityService(checked);
            }
        });

        // Paints the locally saved profile first. getPersonalInfo, started from initData, later
        // overwrites the same views with the server's copy in getPersonalInfoSuccess.
        UserInfo userInfo = Fit.get(this, UserInfo.class);
        if (userInfo != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_avatar);
            // The avatar URL is a fixed host prefix plus the stored pic path. The placeholder
            // shows until the drawable arrives, and then the SimpleTarget sets it on the view by
            // hand.
            Glide.with(this)
                    .load("http://media.example/" + userInfo.getPic())
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            rivUserAvatar.setImageDrawable(resource);
                        }
                    });
            tvTrueName.setText(userInfo.getName());
            tvPhoneNumber.setText(userInfo.getPhone());
            tvAddress.setText(userInfo.getAddress());
            tvServiceArea.setText(userInfo.getServicearea());
            // Only the exact value 是 ("yes") checks the box; any other value, including null,
            // leaves it unchecked.
            if ("是".equals(userInfo.getIscityservice())) {
                cbCityService.setChecked(true);
            } else {
                cbCityService.setChecked(false);
            }
            String installType = userInfo.getInstallationtype();
            // The types come as one comma-separated string, e.g. "A,B" becomes the two tags A and
            // B. An empty or null value leaves the current tag list untouched.
            if (!TextUtils.isEmpty(installType)) {
                try {
                    installTypeData.clear();
                    installTypeData.addAll(Arrays.asList(installType.split(",")));
                    installTypeAdapter.notifyDataChanged();
                } catch (Exception e) {
                }
            }

            String openType = userInfo.getOpenlocktype();
            if (!TextUtils.isEmpty(openType)) {
                try {
                    openTypeData.clear();
                    openTypeData.addAll(Arrays.asList(openType.split(",")));
                    openTypeAdapter.notifyDataChanged();
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    protected void initData() {
        // Requires a stored LoginInfo, because getPersonalInfo reads its access token.
        getPersonalInfo();
        path = getExternalCacheDir().getAbsolutePath();
        mCameraFile = new File(path, "IMAGE_FILE_NAME.jpg");
        mCropFile = new File(path, "PHOTO_FILE_NAME.jpg");
        mGalleryFile = new File(path, "IMAGE_GALLERY_NAME.jpg");

        installTypeAdapter = new InstallTypeAdapter(installTypeData);
        openTypeAdapter = new InstallTypeAdapter(openTypeData);

        flowlayoutInstallType.setAdapter(installTypeAdapter);
        // Touches on the tag layout are passed to the enclosing row, so tapping a tag acts like
        // tapping rl_install_type and reaches onViewClicked. The row's return value tells the
        // system whether the touch was consumed.
        flowlayoutInstallType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return findViewById(R.id.rl_install_type).onTouchEvent(event);
            }
        });
        flowlayoutOpenType.setAdapter(openTypeAdapter);
        flowlayoutOpenType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return findViewById(R.id.rl_open_type).onTouchEvent(event);
            }
        });

    }

    private void getPersonalInfo() {
        // Every request in this class sends the header as "Bearer " followed by the stored access
        // token.
        String authorization = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        mvpPresenter.getPersonalInfo(authorization);
    }

    //修改是否是本市服务区域
    private void changeCityService(boolean checked) {
        String authorization = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        Map<String, String> map = new HashMap<>();
        // The key servicearea carries the strings "true" or "false" produced by String.valueOf.
        map.put("servicearea", String.valueOf(checked));
        mvpPresenter.changeCityService(authorization, map);
    }

    //修改服务区域
    private void changeServiceArea(String province, String city, String county) {
        String authorization = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        Map<String, String> map = new HashMap<>();
        // Maps the picker's three names onto Province, City and District. With 其他 ("other") as the
        // province, the names shift up one level, e.g. (其他, X, Y) gives Province X, City Y and an
        // empty District. When the city is a placeholder for counties governed directly by a
        // province or autonomous region, the county becomes the City. In every other case,
        // including a province equal to its city, the names map straight across.
        if (province.equals("其他")) {
            map.put("Province", city);
            map.put("City", county);
            map.put("District", "");
        } else if (!province.equals(city) && (city.equals("省直辖县级行政区划") || city.equals("自治区直辖县级行政区划"))) {
            map.put("Province", province);
            map.put("City", county);
            map.put("District", "");
        } else if (province.equals(city)) {
            map.put("Province", province);
            map.put("City", city);
            map.put("District", county);
        } else {
            map.put("Province", province);
            map.put("City", city);
            map.put("District", county);
        }
        Logger.e("===============>" + map.toString());
        mvpPresenter.changeServiceArea(authorization, map);
    }

    private void changeAddress(String address) {
        String authorization = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        Map<String, String> map = new HashMap<>();
        map.put("address", address);
        mvpPresenter.changeAddress(authorization, map);
    }

    private void changeAvatar() {
        String authorization = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        // Uploads the file the crop step wrote. It is only reached from onActivityResult after the
        // crop returns RESULT_OK.
        mvpPresenter.changeAvatar(authorization, mCropFile);
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void loginOut() {
        toLogin();
    }

    /**
     * Runs on the main thread. "changeNameSuccess" reads the name from the stored UserInfo rather
     * than the network, so it shows a new name only if it has already been saved there; an empty
     * name is ignored. "changePersonalInfo" fetches the whole profile again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent message) {
        switch (message.getMessage()) {
            case "changeNameSuccess":
                UserInfo userInfo = Fit.get(this, UserInfo.class);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                    tvTrueName.setText(userInfo.getName());
                }
                break;
            case "changePersonalInfo":
                getPersonalInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so no further events arrive on destroyed
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getPersonalInfoSuccess(ResBean<UserInfo> resBean) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_avatar);
        Glide.with(this)
                .load("http://media.example/" + resBean.getData().getPic())
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        rivUserAvatar.setImageDrawable(resource);
                    }
                });
        tvTrueName.setText(resBean.getData().getName());
        tvPhoneNumber.setText(resBean.getData().getPhone());
        tvAddress.setText(resBean.getData().getAddress());
        tvServiceArea.setText(resBean.getData().getServicearea());
        if ("是".equals(resBean.getData().getIscityservice())) {
            cbCityService.setChecked(true);
        } else {
            cbCityService.setChecked(false);
        }
        String installType = resBean.getData().getInstallationtype();
        if (!TextUtils.isEmpty(installType)) {
            try {
                installTypeData.clear();
                installTypeData.addAll(Arrays.asList(installType.split(",")));
                installTypeAdapter.notifyDataChanged();
            } catch (Exception e) {
            }
        }

        String openType = resBean.getData().getOpenlocktype();
        if (!TextUtils.isEmpty(openType)) {
            try {
                openTypeData.clear();
                openTypeData.addAll(Arrays.asList(openType.split(",")));
                openTypeAdapter.notifyDataChanged();
            } catch (Exception e) {
            }
        }

        // Saves the fresh profile, so later reads in initView, onEvent and changeAddressSuccess
        // see the server's values.
        Fit.save(this, resBean.getData());
    }

    @Override
    public void getPersonalInfoFail(String msg) {
    }

    @Override
    public void changeAddressSuccess(ResBean<ChangeAddress> resBean) {
        // Updates the view and the stored UserInfo from the response instead of fetching again.
        // This assumes a UserInfo has already been saved.
        tvAddress.setText(resBean.getData().getAddress());
        UserInfo userInfo = Fit.get(this, UserInfo.class);
        userInfo.setAddress(resBean.getData().getAddress());
        Fit.save(this, userInfo);
        ToastUtils.showShort(this, resBean.getMsg());
    }

    @Override
    public void changeAddressFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void changeAvatarSuccess(ResBean<ChangeAvatar> resBean) {
        // Tells other subscribers the avatar changed, then fetches the profile again to get the
        // new picture path.
        EventBus.getDefault().post(new MessageEvent("changeAvatarSuccess"));
        ToastUtils.showShort(this, resBean.getMsg());
        getPersonalInfo();
    }

    @Override
    public void changeAvatarFail(String msg) {
        ToastUtils.showShort(this, msg);
    }


    @Override
    public void changeCityServiceSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
        // Fetches again so the screen shows the values the server now holds.
        getPersonalInfo();
    }

    @Override
    public void changeCityServiceFail(String msg) {
        // Undoes the toggle the click already applied, so the box matches the server's state
        // again.
        boolean checked = cbCityService.isChecked();
        cbCityService.setChecked(!checked);
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void changeServiceAreaSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
        // The server's wording for the new area is shown after the refetch, not the names that
        // were sent.
        getPersonalInfo();
    }

    @Override
    public void changeServiceAreaFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    /**
     * The two lock-type rows open the same LockTypeActivity, told apart by the "type" extra: 0 for
     * install type, 1 for open type.
     */
    @OnClick({R.id.iv_back, R.id.rl_true_name, R.id.rl_address, R.id.rl_install_type, R.id.rl_avatar, R.id.rl_open_type, R.id.rl_service_area, R.id.cb_city_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_true_name:
                startActivity(new Intent(this, ChangeNameActivity.class));
                break;
            case R.id.rl_address:
                onAddressPicker();
                break;
            case R.id.rl_avatar:
                showSelectPhotoDialog();
                break;
            case R.id.rl_install_type:
                Intent installTypeIntent = new Intent(this, LockTypeActivity.class);
                installTypeIntent.putExtra("type", 0);
                startActivity(installTypeIntent);
                break;
            case R.id.rl_open_type:
                Intent openTypeIntent = new Intent(this, LockTypeActivity.class);
                openTypeIntent.putExtra("type", 1);
                startActivity(openTypeIntent);
                break;
            case R.id.rl_service_area:
                onServiceAreaPicker();
                break;
        }
    }

    /**
     * Builds one address string for changeAddress. When province and city names match, only the
     * city is used; otherwise both are joined. The county is appended when present. For example
     * province P, city 省直辖县级行政区划 and county C first give that three-part string, then the
     * placeholder words are stripped to leave "PC". The four branches cover every case, so address
     * is never null at the replace call.
     */
    public void onAddressPicker() {
        AddressPickTaskNoAllCity task = new AddressPickTaskNoAllCity(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTaskNoAllCity.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort(PersonalInfoActivity.this, "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String address = null;
                if (province.getAreaName().equals(city.getAreaName()) && (county == null)) {
                    address = city.getAreaName();
                } else if (province.getAreaName().equals(city.getAreaName()) && (county != null)) {
                    address = city.getAreaName() + county.getAreaName();
                } else if (!province.getAreaName().equals(city.getAreaName()) && (county == null)) {
                    address = province.getAreaName() + city.getAreaName();
                } else if (!province.getAreaName().equals(city.getAreaName()) && (county != null)) {
                    address = province.getAreaName() + city.getAreaName() + county.getAreaName();
                }
                address = address.replace("其他", "").replace("省直辖县级行政区划", "").replace("自治区直辖县级行政区划", "");

                changeAddress(address);
            }
        });
        task.execute();
    }

    /**
     * Sends the raw picked names to changeServiceArea, which does the remapping; a missing county
     * is passed as an empty string.
     */
    public void onServiceAreaPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort(PersonalInfoActivity.this, "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {

                changeServiceArea(province.getAreaName(), city.getAreaName(), county == null ? "" : county.getAreaName());
            }
        });
        task.execute();
    }

    /**
     * Both options request the same two permissions. Request code 1 means camera and 2 means
     * gallery, and permissionSuccess branches on that code.
     */
    private void showSelectPhotoDialog() {
        IosBottomDialog.Builder builder = new IosBottomDialog.Builder(this);
        builder.addOption("拍照", ContextCompat.getColor(this, R.color.black2), new IosBottomDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick() {
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        })
                .addOption("相册", ContextCompat.getColor(this, R.color.black2), new IosBottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {
                        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                })
                .create().show();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // The camera writes its photo to mCameraFile. From Android 7.0 a content URI from
        // FileProvider is required, with an authority of the package name plus ".fileprovider"
        // that must match the manifest's provider. The read and write grants let the camera app
        // use that URI.
        if (requestCode == 1) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uriForFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                uriForFile = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", mCameraFile);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            }

            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        } else if (requestCode == 2) {
            // Picks an image through ACTION_GET_CONTENT. On 7.0 and later the result arrives as
            // SELECT_PIC_NOUGAT and otherwise as IMAGE_REQUEST_CODE, and onActivityResult handles
            // the two differently.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Uri uriForFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriForFile = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", mGalleryFile);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件

                startActivityForResult(intent, SELECT_PIC_NOUGAT);
            } else {
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every successful branch except the crop result leads to startPhotoZoom. Its crop result
        // then arrives as RESULT_REQUEST_CODE and triggers the upload. Cancelled results do
        // nothing.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        startPhotoZoom(uri);
                    }
                }
                break;
            // Resolves the picked item to a file path with GetImagePath, then wraps that file in a
            // FileProvider URI for the crop app.
            case SELECT_PIC_NOUGAT://处理android 7.0以上的图片选择
                if (resultCode == RESULT_OK) {
                    File imgFile = new File(GetImagePath.getImageAbsolutePath(PersonalInfoActivity.this, data.getData()));

                    Uri fileUri = FileProvider.getUriForFile(PersonalInfoActivity.this, getApplicationInfo().packageName + ".fileprovider", imgFile);
                    startPhotoZoom(fileUri);
                }
                break;
            case RESULT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    changeAvatar();
                }
                break;
            // The photo is already in mCameraFile, so the returned intent is not read. The file is
            // wrapped in whichever URI type this Android version accepts.
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri fileUri = FileProvider.getUriForFile(PersonalInfoActivity.this, getApplicationInfo().packageName + ".fileprovider", mCameraFile);
                        startPhotoZoom(fileUri);
                    } else {
                        Uri photoUri = Uri.fromFile(mCameraFile);
                        startPhotoZoom(photoUri);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Uses the same request code as startPhotoZoom, but asks for the bitmap back in the result
     * (return-data true) and sets no EXTRA_OUTPUT. For that code, onActivityResult still uploads
     * mCropFile.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 长宽比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250); //裁剪框宽
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // 人脸识别
        intent.putExtra("return-data", true);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param inputUri Uri
     */
    public void startPhotoZoom(Uri inputUri) {
        // A null URI ends the chain here: nothing is cropped or uploaded.
        if (inputUri == null) {
            Logger.e("============>startPhotoZoom error:The uri is not exist.");
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");

        // From 7.0 the input is a content URI the crop app may read through the grant flags, and
        // the output is a file URI for mCropFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri outputUri = Uri.fromFile(mCropFile);

            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outputUri = Uri.fromFile(mCropFile);

            // From KitKat up to 7.0 the picked URI is turned into a plain file path and handed
            // over as a file URI; before KitKat the URI is passed unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //判断系统版本号
                String url = GetImagePath.getImageAbsolutePath(this, inputUri);
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");

            } else {
                intent.setDataAndType(inputUri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }


        // Square 1:1 crop scaled to 250 by 250 JPEG. return-data false means the image is read
        // from mCropFile rather than from the result intent, and that file is what changeAvatar
        // uploads.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", "JPEG");


        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }


}
