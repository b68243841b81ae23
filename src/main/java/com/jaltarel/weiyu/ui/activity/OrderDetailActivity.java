/*
 * Shows one service order to a worker and moves it through its lifecycle: accept or refuse, upload
 * three start photos and then start, upload three finish photos and then finish, and hand off to
 * QR confirmation. An order id can arrive in three ways: the launching Intent, a later Intent or a
 * sticky Order event. Each of these stores it in orderId and calls getOrderDetailInfo, which sends
 * the id and a bearer token to the presenter. The presenter replies through the OrderDetailView
 * callbacks. getOrderDetailSuccess redraws the page and stores orderStatus, which then decides
 * what the bottom buttons and showTipsDialog do. Each successful action reloads the detail, so the
 * page always follows the server's status.
 */
package com.jaltarel.weiyu.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.adapter.OrderOtherFeeAdapter;
import com.jaltarel.weiyu.adapter.OrderProgressAdapter;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.bean.OrderProgress;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.Order;
import com.jaltarel.weiyu.mvp.model.OrderDetail;
import com.jaltarel.weiyu.mvp.model.Picture;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UploadOrderPhoto;
import com.jaltarel.weiyu.mvp.presenter.OrderDetailPresenter;
import com.jaltarel.weiyu.mvp.view.OrderDetailView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fit.Fit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All network work goes through mvpPresenter. This class only builds requests, reacts to the
 * callbacks and keeps orderId and orderStatus, which match the server only as of the latest detail
 * response or Order event.
 */
public class OrderDetailActivity extends MvpActivity<OrderDetailPresenter> implements OrderDetailView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    /**
     * Holds the customer's number. In statuses 0 and 2 the number is masked with '*', and both the
     * click handler and permissionSuccess refuse to dial any text that contains '*'.
     */
    @BindView(R.id.tv_phoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_order_title)
    TextView tvOrderTitle;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;
    @BindView(R.id.tv_install_requirement)
    TextView tvInstallRequirement;
    @BindView(R.id.tv_book_time)
    TextView tvBookTime;
    @BindView(R.id.tv_deploy_time)
    TextView tvDeployTime;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.line2)
    View line2;
    /**
     * Bottom action bar. It is hidden in statuses 2, 5, 6 and 7, and also in status 3 when the
     * factory refused the extra work.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    /**
     * Secondary action whose meaning follows orderStatus: refuse in status 0, change the
     * appointment time in status 1. It is hidden in statuses 3 and 4.
     */
    @BindView(R.id.btn_left_bottom)
    Button btnLeftBottom;
    /**
     * Main action. Its click passes the current orderStatus to showTipsDialog. It is disabled
     * while extra work waits for the customer or after the factory refused it.
     */
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    /**
     * Label of the main action, rewritten for each status.
     */
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.tv_extra_construction_status)
    TextView tvExtraConstructionStatus;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Row showing the extra-work state. Tapping it opens the extra-work screen in view mode.
     */
    @BindView(R.id.rl_extra_construction_status)
    RelativeLayout rlExtraConstructionStatus;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Id of the order on screen. It is replaced by the Intent extra, by an Order event and by
     * every detail response, and every request below sends it as the "id" parameter.
     */
    String orderId;

    /**
     * Timeline rows, rebuilt from scratch by each status that shows progress. Both adapters are
     * built on these lists, and the code only changes the lists in place and then calls
     * notifyDataSetChanged.
     */
    List<OrderProgress> orderProgress = new ArrayList<>();
    List<OrderDetail.OrderItemDTOBean> otherFeeList = new ArrayList<>();
    OrderProgressAdapter orderProgressAdapter;
    OrderOtherFeeAdapter orderOtherFeeAdapter;

    /**
     * Picker request codes. onActivityResult passes the same value on to uploadPhoto, where it
     * chooses the start upload or the finish upload.
     */
    private static final int UPLOAD_START_PHOTO = 1;
    private static final int UPLOAD_FINISH_PHOTO = 2;

    //当前的订单状态
    int orderStatus = -1;
    //是否在前台
    public static boolean isForeground = false;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }

    /**
     * Sets up the screen once. EventBus registration comes last, because EventBus delivers any
     * pending sticky Order or MessageEvent during registration, and those handlers need the
     * adapters and the refresh layout to exist already.
     */
    @Override
    protected void initView() {
        tvTitle.setText("订单详情");

        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        // Pull-down refresh just asks for the detail again. getOrderDetailSuccess or
        // getOrderDetailFail then closes the refresh header.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getOrderDetailInfo();
            }
        });

        // Only pull-down refresh is used; nothing on this page loads more pages of data.
        refreshLayout.setEnableLoadmore(false);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager1);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(linearLayoutManager2);

        // The progress adapter feeds the timeline list and the fee adapter feeds the second list
        // of extra fee items.
        orderProgressAdapter = new OrderProgressAdapter(orderProgress);
        orderOtherFeeAdapter = new OrderOtherFeeAdapter(otherFeeList);

        recyclerView2.setAdapter(orderOtherFeeAdapter);

        //查看开工完工的图片
        orderProgressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The action is chosen by the text of the tapped child. "查看开工图片" loads the
                    // start pictures and "查看完工图片" loads the finish pictures; any other text does
                    // nothing. A child that is not a TextView throws ClassCastException, which the
                    // catch turns into a "failed to get pictures" toast.
                    String text = ((TextView) view).getText().toString();
                    if ("查看开工图片".equals(text)) {
                        getOrderStartPics();
                    } else if ("查看完工图片".equals(text)) {
                        getOrderFinishPics();
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(OrderDetailActivity.this, "获取图片失败");
                }

            }
        });

        recyclerView.setAdapter(orderProgressAdapter);

        scrollView.smoothScrollTo(0, 0);

        EventBus.getDefault().register(this);
    }

    /**
     * Loads only when the Intent carries a non-empty "id". Otherwise the page stays empty until an
     * Order event supplies an id.
     */
    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            orderId = id;
            getOrderDetailInfo();
        }
    }

    /**
     * 页面已经打开时，收到新的订单id会走此方法
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("============onNewIntent");
        // setIntent is not called here, so getIntent() keeps returning the first Intent and the
        // new id lives only in orderId.
        String id = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            orderId = id;
            getOrderDetailInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so it is shared by all instances and reflects only the most recent
        // resume or pause. It is true only between onResume and onPause.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


    /**
     * 收到刷新消息时重新获取订单详情
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent messageEvent) {
        // Only the message "refresh" triggers a reload. This handler does not remove the sticky
        // event, so an instance that registers later receives the same event and reloads once
        // more.
        if ("refresh".equals(messageEvent.getMessage())) {
            getOrderDetailInfo();
        }
    }

    /**
     * 订单Id更新
     *
     * @param order
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Order order) {
        // orderStatus is taken from the event so the buttons already respond before the detail
        // arrives. The response then overwrites both orderId and orderStatus.
        orderId = order.getId();
        orderStatus = order.getConstructionStatus();
        getOrderDetailInfo();
        // Removing the sticky Order after use stops it from being delivered again to the next
        // instance that registers.
        EventBus.getDefault().removeStickyEvent(order);
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetailInfo() {
        // Every request method here builds the same header: "Bearer", a space, then the access
        // token of the stored LoginInfo read through Fit. For example, token abc gives "Bearer
        // abc".
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        StringBuilder stringBuilder = new StringBuilder("Bearer").append(" ").append(token);
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        mvpPresenter.getOrderDetail(stringBuilder.toString(), map);
    }

    /**
     * 接单
     */
    private void orderReceiving() {
        // Called only from the confirm button of the accept dialog. On success
        // orderReceivingSuccess reloads the detail, which redraws the page for the new status.
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        StringBuilder stringBuilder = new StringBuilder("Bearer").append(" ").append(token);
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        mvpPresenter.orderReceiving(stringBuilder.toString(), map);
    }

    /**
     * 拒单
     */
    private void orderRefuse() {
        // Called only from the confirm button of the refuse dialog, which opens for local code 7.
        // Success also reloads the detail.
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        StringBuilder stringBuilder = new StringBuilder("Bearer").append(" ").append(token);
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        mvpPresenter.orderRefuse(stringBuilder.toString(), map);
    }

    /**
     * 开工，要先上传图片
     */
    private void orderStart() {
        // Called only from uploadStartPicSuccess, so the start request is sent only after the
        // start photos were uploaded.
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        StringBuilder stringBuilder = new StringBuilder("Bearer").append(" ").append(token);
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        mvpPresenter.orderStart(stringBuilder.toString(), map);
    }

    /**
     * 完工,要先上传图片
     */
    private void orderFinish() {
        // Called only from uploadFinishedPicSuccess, so the finish request is sent only after the
        // finish photos were uploaded.
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        StringBuilder stringBuilder = new StringBuilder("Bearer").append(" ").append(token);
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        mvpPresenter.orderFinished(stringBuilder.toString(), map);
    }

    /**
     * 获取开工图片
     */
    private void getOrderStartPics() {
        // The answer arrives in getOrderStartPicSuccess, which opens the pictures in a preview;
        // getOrderFinishPics below works the same way for finish pictures.
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        StringBuilder stringBuilder = new StringBuilder("Bearer").append(" ").append(token);
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        mvpPresenter.getOrderStartPics(stringBuilder.toString(), map);
    }

    /**
     * 获取完工图片
     */
    private void getOrderFinishPics() {
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        StringBuilder stringBuilder = new StringBuilder("Bearer").append(" ").append(token);
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        mvpPresenter.getOrderFinishPics(stringBuilder.toString(), map);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the destroyed page receives no further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.ll_submit, R.id.btn_left_bottom, R.id.tv_extra_construction,
            R.id.rl_extra_construction_status, R.id.tv_phoneNumber})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_submit:
                // Passes the current status, so the dialog matches whatever the last response or
                // Order event set. With the initial -1 nothing happens, because showTipsDialog has
                // no case for it.
                showTipsDialog(orderStatus);
                break;
            case R.id.tv_extra_construction:
                //发布额外施工，发送订单id
                EventBus.getDefault().postSticky(orderId);

                // The order id travels as a sticky String event posted before the launch, not as
                // an Intent extra. The Intent carries only "apply" set to true; the status row
                // below opens the same screen with false.
                Intent extraConstructionIntent = new Intent(OrderDetailActivity.this, ExtraConstructionActivity.class);
                extraConstructionIntent.putExtra("apply", true);
                startActivity(extraConstructionIntent);
                break;
            case R.id.rl_extra_construction_status:
                //查看额外施工的详情
                EventBus.getDefault().postSticky(orderId);

                Intent extraConstructionStatusIntent = new Intent(OrderDetailActivity.this, ExtraConstructionActivity.class);
                extraConstructionStatusIntent.putExtra("apply", false);
                startActivity(extraConstructionStatusIntent);
                break;
            case R.id.btn_left_bottom:
                // In status 0 the left button opens the refuse dialog through local code 7. In
                // status 1 it posts the id and opens the booking-time screen. In every other
                // status it does nothing.
                if (orderStatus == 0) {
                    showTipsDialog(7);
                } else if (orderStatus == 1) {
                    EventBus.getDefault().postSticky(orderId);

                    Intent bookTimeIntent = new Intent(OrderDetailActivity.this, BookTimeActivity.class);
                    startActivity(bookTimeIntent);
                }
                break;
            // Dialing is offered only for a non-empty number with no '*', so the masked numbers of
            // statuses 0 and 2 cannot be called.
            case R.id.tv_phoneNumber:
                //获取到有效号码
                if (!TextUtils.isEmpty(tvPhoneNumber.getText().toString()) && !tvPhoneNumber.getText().toString().contains("*"))
                    showTipsDialog(8);
                break;
            default:
                break;
        }
    }


    /**
     * The parameter is either a server status (0, 1, 3 or 4) or a local code chosen by
     * onViewClicked (7 refuse, 8 call), and it hides the field of the same name. Statuses 2, 5 and
     * 6 and any unknown value show nothing.
     */
    private void showTipsDialog(int orderStatus) {
        switch (orderStatus) {
            case 0:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定现在接单吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("接单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderReceiving();
                    }
                }).show();
                break;
            case 7://拒单
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否拒绝此订单？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        orderRefuse();
                    }
                }).show();
                break;
            case 1:
                // Starting work requires photos. "上传" opens the picker with UPLOAD_START_PHOTO,
                // and the start request follows only after a successful upload.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否上传施工前的照片？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectPhoto(UPLOAD_START_PHOTO);
                    }
                }).show();
                break;
            case 3:
                // Finishing works like starting: the picker opens with UPLOAD_FINISH_PHOTO, and
                // the finish request follows only after a successful upload.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否完工并上传完工照片？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectPhoto(UPLOAD_FINISH_PHOTO);
                    }
                }).show();
                break;
            case 4:
                // Status 4 shows no dialog. The id is posted as a sticky event and the QR
                // confirmation screen opens at once.
                EventBus.getDefault().postSticky(orderId);
                Intent intent = new Intent(OrderDetailActivity.this, OrderConfirmQrActivity.class);
                startActivity(intent);
                break;
            case 8:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否拨打电话联系客户？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 1 is matched in permissionSuccess, which is where the call
                        // is actually placed.
                        requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        switch (requestCode) {
            case 1:
                // The number is read and checked again because a refresh may have replaced the
                // text between the dialog and the permission result, for example with a masked
                // number.
                String phone = tvPhoneNumber.getText().toString();
                if (!TextUtils.isEmpty(phone) && !phone.contains("*")) {
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phone));
                    // ACTION_CALL needs CALL_PHONE at the moment startActivity runs; Android
                    // throws SecurityException without it. This check therefore returns with a
                    // toast instead of starting the call.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showShort(this, "获取权限失败，请重试");
                        return;
                    }
                    startActivity(phoneIntent);
                } else {
                    ToastUtils.showShort(this, "获取联系电话失败");
                }

                break;
        }
    }

    /**
     * 打开相册，上传开工图片，或者完工图片
     *
     * @param uploadType 区分开工和完工
     */
    private void selectPhoto(int uploadType) {
        // Exactly three images are required, because the minimum and maximum are both 3. Camera
        // capture is allowed; cropping and GIFs are off and compression is on. uploadPhoto keeps
        // only compressed files, so turning compression off would leave it nothing to send.
        // uploadType doubles as the request code that onActivityResult receives.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3)
                .minSelectNum(3)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .isGif(false)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(uploadType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the order untouched.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList;
            // Request codes other than the two picker codes fall through and are ignored.
            switch (requestCode) {
                case UPLOAD_START_PHOTO:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    uploadPhoto(selectList, UPLOAD_START_PHOTO);
                    break;
                case UPLOAD_FINISH_PHOTO:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    uploadPhoto(selectList, UPLOAD_FINISH_PHOTO);
                    break;
            }
        }
    }


    /**
     * 开工/完工图片上传
     *
     * @param selectList 用户选的的图片
     * @param uploadType 区分开工和完工
     */
    private void uploadPhoto(List<LocalMedia> selectList, int uploadType) {

        // Builds the file list from each item's compressed path and skips any item not marked as
        // compressed. For example, three picks with one uncompressed item upload two files.
        List<File> photoFileList = new ArrayList<>();
        for (LocalMedia localMedia : selectList) {
            if (localMedia.isCompressed()) {
                File file = new File(localMedia.getCompressPath());
                photoFileList.add(file);
            }

        }


        // If no file remains, the user is asked to choose photos and no request is sent.
        if (photoFileList.isEmpty()) {
            ToastUtils.showShort(this, "请选择照片");
            return;
        }

        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        StringBuilder stringBuilder = new StringBuilder("Bearer").append(" ").append(token);
        Map<String, String> map = new HashMap<>();
        map.put("id", orderId);

        // Any uploadType other than UPLOAD_START_PHOTO is treated as a finish upload.
        if (uploadType == UPLOAD_START_PHOTO) {
            mvpPresenter.uploadStartPic(stringBuilder.toString(), map, photoFileList);
        } else {
            mvpPresenter.uploadFinishedPic(stringBuilder.toString(), map, photoFileList);
        }


    }

    @Override
    public void showLoadingDialog() {
        // During pull-to-refresh the header already shows progress, so the modal dialog is
        // skipped. hideLoadingDialog dismisses it without checking.
        if (!refreshLayout.isRefreshing()) {
            showProgressDialog();
        }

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
    public void getOrderDetailSuccess(ResBean<OrderDetail> resBean) {
        // Name and phone are first shown in full. Statuses 0 and 2 below overwrite them with
        // masked copies.
        String name = resBean.getData().getCustomerName();
        String phone = resBean.getData().getCustomerPhone();

        String confirmTime = resBean.getData().getConfirmTime();
        String factoryConfirmTime = resBean.getData().getFactoryConfirmTime();

        // orderId is replaced by the id the server returned, so every later action uses that id.
        orderId = resBean.getData().getId();

        tvUsername.setText("用户信息：" + name);
        tvPhoneNumber.setText(phone);

        tvOrderTitle.setText(resBean.getData().getTitle());
        tvArea.setText(resBean.getData().getCustomerArea());
        tvAddress.setText(resBean.getData().getCustomerAddress());
        // Prefixes the cost with the yuan sign, so a cost of 120 shows as ￥120.
        tvTotalFee.setText("￥" + resBean.getData().getCost());
        // An empty remark shows "无" ("none") instead of a blank field.
        tvInstallRequirement.setText(TextUtils.isEmpty(resBean.getData().getOrderRemark()) ? "无" : resBean.getData().getOrderRemark());

        String time = resBean.getData().getSubscribeTime();
        if (TextUtils.isEmpty(time)) {
            time = "无";
        }

        tvBookTime.setText("预约时间：" + time);
        tvDeployTime.setText("发布时间：" + resBean.getData().getDateCreated());
        tvOrderNumber.setText("订单编号：" + resBean.getData().getId());

        //接单后，订单状态跟着变
        orderStatus = resBean.getData().getConstructionStatus();

        // Fees are cleared on every response, so a response with no item list shows none.
        otherFeeList.clear();

        // A null item list leaves the fee list empty, because it was cleared just above.
        if (resBean.getData().getOrderItemDTO() != null) {

            otherFeeList.addAll(resBean.getData().getOrderItemDTO());
        }
        orderOtherFeeAdapter.notifyDataSetChanged();


        String additionalWorkCreatedTime = resBean.getData().getAdditionalWorkCreatedTime();
        // additionalWorkStatus picks the extra-work branch in statuses 3 to 7: 0 means no extra
        // work, 1 waiting for the customer, 2 factory agreed, 3 factory refused. Values 1 to 3
        // also insert one timeline row dated additionalWorkCreatedTime between the started and
        // finished rows.
        int additionalWorkStatus = resBean.getData().getAdditionalWorkStatus();

        /*--------------------------------订单状态发生变化这里的内容也会发生变化--------------------------------------*/
        switch (orderStatus) {
            // Views that a case does not touch keep what an earlier response set, so each case
            // sets the visibilities it depends on. Status 0 hides the timeline, masks the customer
            // details and shows accept and refuse.
            case 0:
                //待接单
                recyclerView.setVisibility(View.GONE);
                try {
                    // Keeps only the first character: "张三" becomes "张*". A null or empty name
                    // throws, the exception is swallowed, and the text set above stays.
                    name = name.replace(name.substring(1), "*");
                } catch (Exception e) {
                }
                try {
                    // Keeps the first three digits: 13812345678 becomes 138********. A number
                    // shorter than three characters throws and stays as it is.
                    phone = phone.replace(phone.substring(3), "********");
                } catch (Exception e) {
                }
                tvUsername.setText("用户信息：" + name);
                tvPhoneNumber.setText(phone);
                tvUp.setText("接单");
                tvDown.setVisibility(View.GONE);
                rlExtraConstructionStatus.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                llSubmit.setVisibility(View.VISIBLE);
                llSubmit.setEnabled(true);
                llBottom.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                btnLeftBottom.setText("拒单");
                btnLeftBottom.setVisibility(View.VISIBLE);
                break;
            // Five timeline rows are shown, and only "已接单" (accepted) is marked done, with its
            // receiving time. The left button now changes the appointment.
            case 1:
                //待开工
                tvUp.setText("开工");
                tvDown.setText("已经抵达用户现场请点击开工确认服务");
                tvDown.setVisibility(View.VISIBLE);
                rlExtraConstructionStatus.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                llSubmit.setVisibility(View.VISIBLE);
                llSubmit.setEnabled(true);
                llBottom.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                btnLeftBottom.setText("修改预约时间");
                btnLeftBottom.setVisibility(View.VISIBLE);

                orderProgress.clear();
                orderProgress.add(new OrderProgress(resBean.getData().getReceivingTime(), true, "已接单"));
                orderProgress.add(new OrderProgress("", false, "已开工"));
                orderProgress.add(new OrderProgress("", false, "已完工"));
                orderProgress.add(new OrderProgress("", false, "用户确认"));
                orderProgress.add(new OrderProgress("", false, "客户确认"));
                orderProgressAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // Status 2 hides the timeline and the whole bottom bar, and masks the name and phone
            // the same way as status 0.
            case 2:
                recyclerView.setVisibility(View.GONE);
                try {
                    name = name.replace(name.substring(1), "*");
                } catch (Exception e) {
                }
                try {
                    phone = phone.replace(phone.substring(3), "********");
                } catch (Exception e) {
                }
                tvUsername.setText("用户信息：" + name);
                tvPhoneNumber.setText(phone);
                rlExtraConstructionStatus.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                break;
            // The main action becomes finish-and-upload-photos and the left button is hidden. The
            // extra-work branch decides whether the action is enabled: it is disabled while the
            // customer has not confirmed and after a refusal, and a refusal also hides the bottom
            // bar.
            case 3:
                tvUp.setText("完工并上传完工照片");
                tvDown.setText("已经服务完成请点击完工确认服务结束");
                tvDown.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                llSubmit.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                btnLeftBottom.setVisibility(View.GONE);

                orderProgress.clear();
                orderProgress.add(new OrderProgress(resBean.getData().getReceivingTime(), true, "已接单"));
                orderProgress.add(new OrderProgress(resBean.getData().getStartTime(), true, "已开工"));


                // Row count: with no extra work the timeline has 5 rows; each of the branches 1 to
                // 3 adds the extra-work row, giving 6.
                if (additionalWorkStatus == 0) {
                    rlExtraConstructionStatus.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                    llSubmit.setEnabled(true);
                    orderProgress.add(new OrderProgress("", false, "已完工"));
                } else if (additionalWorkStatus == 1) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("等待客户确认");
                    llSubmit.setEnabled(false);
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "等待客户确认"));
                    orderProgress.add(new OrderProgress("", false, "已完工"));
                } else if (additionalWorkStatus == 2) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("厂家已同意");
                    llSubmit.setEnabled(true);
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已同意"));
                    orderProgress.add(new OrderProgress("", false, "已完工"));
                } else if (additionalWorkStatus == 3) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    tvExtraConstructionStatus.setText("厂家已拒绝");
                    llSubmit.setEnabled(false);
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已拒绝"));
                    orderProgress.add(new OrderProgress("", false, "已完工"));
                }
                orderProgress.add(new OrderProgress("", false, "用户确认"));
                orderProgress.add(new OrderProgress("", false, "客户确认"));
                orderProgressAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // The accepted, started and finished rows all carry their times. The main action now
            // opens the QR screen through showTipsDialog(4).
            case 4:
                //客户确认
                tvUp.setText("客户确认");
                tvDown.setText("等待客户确认，点击客户确认客户通过二维码确认");
                tvDown.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                llSubmit.setVisibility(View.VISIBLE);
                llSubmit.setEnabled(true);
                llBottom.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                btnLeftBottom.setVisibility(View.GONE);

                orderProgress.clear();
                orderProgress.add(new OrderProgress(resBean.getData().getReceivingTime(), true, "已接单"));
                orderProgress.add(new OrderProgress(resBean.getData().getStartTime(), true, "已开工"));
                if (additionalWorkStatus == 0) {
                    rlExtraConstructionStatus.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 1) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("等待客户确认 ");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "等待客户确认"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 2) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("厂家已同意 ");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已同意"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 3) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("厂家已拒绝");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已拒绝"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                }
                orderProgress.add(new OrderProgress("", false, "用户确认"));
                orderProgress.add(new OrderProgress("", false, "客户确认"));
                orderProgressAdapter.notifyDataSetChanged();

                recyclerView.setVisibility(View.VISIBLE);
                break;
            // The "用户确认" (user confirm) row is filled with confirmTime, and only the last row
            // stays pending. No action is offered.
            case 5:
                llBottom.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                // Set to visible first, so that only the no-extra-work branch hides it again.
                line.setVisibility(View.VISIBLE);

                orderProgress.clear();
                orderProgress.add(new OrderProgress(resBean.getData().getReceivingTime(), true, "已接单"));
                orderProgress.add(new OrderProgress(resBean.getData().getStartTime(), true, "已开工"));
                if (additionalWorkStatus == 0) {
                    rlExtraConstructionStatus.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 1) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("等待客户确认 ");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "等待客户确认"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 2) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("厂家已同意 ");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已同意"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 3) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("厂家已拒绝");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已拒绝"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                }
                orderProgress.add(new OrderProgress(confirmTime, true, "用户确认"));
                orderProgress.add(new OrderProgress("", false, "客户确认"));
                orderProgressAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // Both confirmation rows carry their times, so every row in the timeline is marked
            // done.
            case 6:
                llBottom.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);

                orderProgress.clear();
                orderProgress.add(new OrderProgress(resBean.getData().getReceivingTime(), true, "已接单"));
                orderProgress.add(new OrderProgress(resBean.getData().getStartTime(), true, "已开工"));
                if (additionalWorkStatus == 0) {
                    rlExtraConstructionStatus.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 1) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("等待客户确认 ");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "等待客户确认"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 2) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("厂家已同意 ");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已同意"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                } else if (additionalWorkStatus == 3) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("厂家已拒绝");
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已拒绝"));
                    orderProgress.add(new OrderProgress(resBean.getData().getFinishedTime(), true, "已完工"));
                }
                orderProgress.add(new OrderProgress(confirmTime, true, "用户确认"));
                orderProgress.add(new OrderProgress(factoryConfirmTime, true, "客户确认"));
                orderProgressAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // Hides the bottom bar; the timeline matches status 3, started but not finished.
            case 7:
                line2.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                line.setVisibility(View.GONE);

                orderProgress.clear();
                orderProgress.add(new OrderProgress(resBean.getData().getReceivingTime(), true, "已接单"));
                orderProgress.add(new OrderProgress(resBean.getData().getStartTime(), true, "已开工"));

                if (additionalWorkStatus == 0) {
                    rlExtraConstructionStatus.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                    llSubmit.setEnabled(true);
                    orderProgress.add(new OrderProgress("", false, "已完工"));
                } else if (additionalWorkStatus == 1) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("等待客户确认");
                    llSubmit.setEnabled(false);
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "等待客户确认"));
                    orderProgress.add(new OrderProgress("", false, "已完工"));
                } else if (additionalWorkStatus == 2) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvExtraConstructionStatus.setText("厂家已同意");
                    llSubmit.setEnabled(true);
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已同意"));
                    orderProgress.add(new OrderProgress("", false, "已完工"));
                } else if (additionalWorkStatus == 3) {
                    rlExtraConstructionStatus.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    tvExtraConstructionStatus.setText("厂家已拒绝");
                    llSubmit.setEnabled(false);
                    orderProgress.add(new OrderProgress(additionalWorkCreatedTime, true, "厂家已拒绝"));
                    orderProgress.add(new OrderProgress("", false, "已完工"));
                }
                orderProgress.add(new OrderProgress("", false, "用户确认"));
                orderProgress.add(new OrderProgress("", false, "客户确认"));
                orderProgressAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
        // The refresh header is closed only after every view is updated. A load started by an
        // action or an event leaves the header alone.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void getOrderDetailFail(String msg) {
        // Shows the error and closes an active refresh with the failure flag. The views keep their
        // previous content.
        ToastUtils.showShort(this, msg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void orderReceivingSuccess(ResBean resBean) {
        // Each action's success shows the server message and reloads the detail, because the page
        // layout depends entirely on the returned status.
        ToastUtils.showShort(this, resBean.getMsg());
        getOrderDetailInfo();
    }

    @Override
    public void orderReceivingFail(String msg) {
        // A failed action only shows the message. orderStatus and the views stay as they were, so
        // the user can try again.
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void orderRefuseSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
        getOrderDetailInfo();
    }

    @Override
    public void orderRefuseFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void orderStartSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
        getOrderDetailInfo();
    }

    @Override
    public void orderStartFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void orderFinishedSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
        getOrderDetailInfo();
    }

    @Override
    public void orderFinishedFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    /**
     * 获取开工照片
     *
     * @param resBean
     */
    @Override
    public void getOrderStartPicSuccess(ResBean<List<Picture>> resBean) {
        // Each returned picture's relative url is prefixed with a fixed image host to form the
        // preview path, and the preview opens at the first image. A null or empty list is reported
        // as a failure.
        if (resBean.getData() != null && !resBean.getData().isEmpty()) {
            List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < resBean.getData().size(); i++) {
                Picture picture = resBean.getData().get(i);
                LocalMedia localMedia = new LocalMedia();


                localMedia.setPath("http://pic.example:8178/" + picture.getUrl());
                selectList.add(localMedia);
            }
            PictureSelector.create(this)
                    .externalPicturePreview(0, selectList);
        } else {
            ToastUtils.showShort(this, "获取图片失败");
        }


    }

    @Override
    public void getOrderStartPicFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void getOrderFinishPicSuccess(ResBean<List<Picture>> resBean) {
        // Same conversion as the start-picture handler, applied to the finish pictures.
        if (resBean.getData() != null && !resBean.getData().isEmpty()) {
            List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < resBean.getData().size(); i++) {
                Picture picture = resBean.getData().get(i);
                LocalMedia localMedia = new LocalMedia();


                localMedia.setPath("http://pic.example:8178/" + picture.getUrl());
                selectList.add(localMedia);
            }
            PictureSelector.create(this)
                    .externalPicturePreview(0, selectList);
        } else {
            ToastUtils.showShort(this, "获取图片失败");
        }

    }

    @Override
    public void getOrderFinishPicFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    /**
     * The upload response body is not read. A failed upload ends the chain in uploadStartPicFail,
     * so the order is not started.
     */
    @Override
    public void uploadStartPicSuccess(ResBean<List<UploadOrderPhoto>> resBean) {
        //上传开工图片成功之后，就调用开工接口
        orderStart();
    }

    @Override
    public void uploadStartPicFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    /**
     * As with the start upload, only success matters here; a failed upload ends in
     * uploadFinishedPicFail and the finish request is never sent.
     */
    @Override
    public void uploadFinishedPicSuccess(ResBean<List<UploadOrderPhoto>> resBean) {
        //上传完工照片成功之后，就调用完工接口
        orderFinish();
    }

    @Override
    public void uploadFinishedPicFail(String msg) {
        ToastUtils.showShort(this, msg);
    }
}
