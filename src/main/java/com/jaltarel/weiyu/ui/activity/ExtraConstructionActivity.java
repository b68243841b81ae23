/*
 * Shows a paged list of extra construction items in one of two modes, chosen by the "apply" intent
 * flag. In apply mode the rows have check boxes and a submit button; otherwise the list is
 * read-only and load-more is off. The order id arrives as a sticky EventBus String, which starts
 * the first refresh; pull-to-refresh and load-more share the page counter and call the presenter,
 * whose callbacks replace or append dataSet. Submitting checks the chosen rows against the
 * adapter's check and photo maps and uploads their photos; only when the upload succeeds is the
 * apply request built from selectList sent, and success then closes the screen.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.adapter.ExtraConstructionAdapter;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.bean.UploadItemCode;
import com.jaltarel.weiyu.mvp.model.ExtraConstruction;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.ExtraConstructionPresenter;
import com.jaltarel.weiyu.mvp.view.ExtraConstructionView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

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
 * 额外施工
 */

public class ExtraConstructionActivity extends MvpActivity<ExtraConstructionPresenter> implements ExtraConstructionView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    ExtraConstructionAdapter extraConstructionAdapter;

    /**
     * Rows are cleared and appended in place on this list, which is handed to the adapter in
     * initData.
     */
    List<ExtraConstruction> dataSet = new ArrayList<>();
    /**
     * Reset to 0 on refresh and raised by one on each load-more; it is sent as SkipCount, and a
     * value of 0 tells the success callbacks to replace the list rather than append to it.
     */
    int page = 0;
    boolean apply;//区分是申请页面还是查看页面
    /**
     * Set only by onEvent; sent as id by getApplyExtraConstruction and as orderId in the upload
     * items and the apply request.
     */
    String orderId;//订单的key

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_extra_construction;
    }

    @Override
    protected ExtraConstructionPresenter createPresenter() {
        return new ExtraConstructionPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("额外施工");
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Defaults to false, so a launch without the extra opens the read-only view.
        apply = getIntent().getBooleanExtra("apply", false);
        // In apply mode both gestures call getExtraConstruction; in view mode they call
        // getApplyExtraConstruction, which also sends orderId.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                if (apply) {
                    getExtraConstruction();
                } else {
                    getApplyExtraConstruction();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                if (apply) {
                    getExtraConstruction();
                } else {
                    getApplyExtraConstruction();
                }

            }
        });
        // View mode only ever loads the first page through refresh.
        if (!apply) {
            refreshLayout.setEnableLoadmore(false);
        }

    }

    @Override
    protected void initData() {
        extraConstructionAdapter = new ExtraConstructionAdapter(this, dataSet, new ExtraConstructionAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick(int position) {
                // Remembered so onActivityResult knows which row the picked photos belong to.
                addPicPosition = position;
            }
        });
        if (apply) {
            btnSubmit.setVisibility(View.VISIBLE);
            extraConstructionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ToastUtils.showShort(ExtraConstructionActivity.this, "" + position);
                }
            });
            // Check boxes are shown only in apply mode, the only mode with a submit button to read
            // them.
            extraConstructionAdapter.showCheck(true);
        } else {
            btnSubmit.setVisibility(View.GONE);
            extraConstructionAdapter.showCheck(false);
        }

        recyclerView.setAdapter(extraConstructionAdapter);
        // Registering here delivers any pending sticky order id to onEvent.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Sticky, so an id posted before this screen registered is still delivered; it is removed
     * after use so a later registration does not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String value) {
        orderId = value;
        // autoRefresh runs the onRefresh handler, which resets page to 0 and loads with the new
        // orderId.
        refreshLayout.autoRefresh();
        EventBus.getDefault().removeStickyEvent(value);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initData so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getExtraConstruction() {
        // The stored LoginInfo access token is sent as a Bearer value; after two load-mores page
        // is 2, so SkipCount 2 goes with MaxResultCount 10.
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        Map<String, Object> params = new HashMap<>();
        params.put("SkipCount", page);
        params.put("MaxResultCount", 10);
        mvpPresenter.getExtraConstruction(token, params);
    }

    private void getApplyExtraConstruction() {
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("SkipCount", page);
        params.put("MaxResultCount", 10);
        mvpPresenter.getApplyExtraConstruction(token, params);
    }

    /**
     * The photo upload comes first; the apply request is sent from
     * uploadExtraConstructionPicSuccess once the photos are accepted.
     */
    private void submit() {
        uploadExtraConstructionPic();
        applyExtraConstruction();
    }

    /**
     * Rows chosen at submit, kept as a field because uploadExtraConstructionPicSuccess serializes
     * it into the apply request.
     */
    List<ExtraConstruction> selectList = new ArrayList<>();

    private void uploadExtraConstructionPic() {
        // Cleared each time so a retry does not carry rows over from an earlier submit.
        selectList.clear();
        List<UploadItemCode> selectItemCodeList = new ArrayList<>();
        List<File> selectPhotoFiles = new ArrayList<>();//上传给后台的一个list
        Map<Integer, List<LocalMedia>> selectPhotoMap = new HashMap<>();//按position保存所选照片
        boolean hasThreePic = true;
        for (int i = 0; i < dataSet.size(); i++) {//有可能用户选了checkbox，但是没有传三张照片
            // A row counts as chosen only if the check map holds true for its index; a missing
            // entry means unchecked. Example: rows 0 and 2 checked with 3 photos each give two
            // UploadItemCodes and six files.
            if (extraConstructionAdapter.getCheckMap().get(i) != null && extraConstructionAdapter.getCheckMap().get(i)) {
                selectList.add(dataSet.get(i));
                UploadItemCode uploadItemCode = new UploadItemCode(orderId, dataSet.get(i).getItemCode());
                selectItemCodeList.add(uploadItemCode);
                // Each chosen row needs exactly three photos; the first chosen row that fails ends
                // the scan with hasThreePic false.
                if (extraConstructionAdapter.getPhotoListMap().get(i) == null
                        || extraConstructionAdapter.getPhotoListMap().get(i).isEmpty()
                        || extraConstructionAdapter.getPhotoListMap().get(i).size() != 3) {
                    hasThreePic = false;
                    break;
                }
                selectPhotoMap.put(i, extraConstructionAdapter.getPhotoListMap().get(i));
            }
        }
        // This is tested before the photo rule, but a chosen row without photos is already in
        // selectList, so the user still gets the photo message.
        if (selectList.isEmpty()) {
            ToastUtils.showShort(this, "请选择额外施工项");
            return;
        }
        if (!hasThreePic) {
            ToastUtils.showShort(this, "请上传3张额外施工照片");
            return;
        }

        // All chosen photos are flattened into one file list through each item's compressed path,
        // in the map's iteration order.
        for (Integer key : selectPhotoMap.keySet()) {
            for (int i = 0; i < selectPhotoMap.get(key).size(); i++) {
                File file = new File(selectPhotoMap.get(key).get(i).getCompressPath());
                selectPhotoFiles.add(file);
            }
        }
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        Map<String, String> params = new HashMap<>();
        // The row item codes, each paired with the order id, go as one JSON string under items,
        // alongside the files.
        params.put("items", new Gson().toJson(selectItemCodeList));
        mvpPresenter.uploadExtraConstructionPic(token, params, selectPhotoFiles);
    }

    private void applyExtraConstruction() {

    }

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
    public void getExtraConstructionSuccess(ResBean<List<ExtraConstruction>> resBean) {
        // Page 0 replaces the list and clears the per-position checks and photos, since those
        // positions now refer to new rows.
        if (page == 0) {
            dataSet.clear();
            dataSet.addAll(resBean.getData());
            extraConstructionAdapter.notifyDataSetChanged();
            extraConstructionAdapter.clearCheckMap();
            extraConstructionAdapter.clearPhotoListMap();
            refreshLayout.finishRefresh(true);

        } else {
            // An empty load-more page ends loading and tells the user there is nothing more.
            if (resBean.getData().isEmpty()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.showShort(this, "没有更多了");
            } else {
                // New rows are announced as an inserted range: with 10 rows held and 10 returned,
                // this calls notifyItemRangeInserted(10, 10).
                int lastIndex = dataSet.size();
                dataSet.addAll(resBean.getData());
                extraConstructionAdapter.notifyItemRangeInserted(lastIndex, resBean.getData().size());
                refreshLayout.finishLoadmore(true);

            }

        }
    }

    @Override
    public void getExtraConstructionFail(String msg) {
        // A failed load-more moves page back, so the next attempt asks for the same page again; a
        // failed page 3 returns the counter to 2.
        if (page == 0) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadmore(false);
            page--;
        }
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void applyExtraConstructionSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
        EventBus.getDefault().post(new MessageEvent("refresh"));
        finish();
    }

    @Override
    public void applyExtraConstructionFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void getApplyExtraConstructionSuccess(ResBean<List<ExtraConstruction>> resBean) {
        // Same replace-or-append handling as getExtraConstructionSuccess, for the view-mode list.
        if (page == 0) {
            dataSet.clear();
            dataSet.addAll(resBean.getData());
            extraConstructionAdapter.notifyDataSetChanged();
            extraConstructionAdapter.clearCheckMap();
            extraConstructionAdapter.clearPhotoListMap();
            refreshLayout.finishRefresh(true);

        } else {
            if (resBean.getData().isEmpty()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.showShort(this, "没有更多了");
            } else {
                int lastIndex = dataSet.size();
                dataSet.addAll(resBean.getData());
                extraConstructionAdapter.notifyItemRangeInserted(lastIndex, resBean.getData().size());
                refreshLayout.finishLoadmore(true);

            }

        }

    }

    @Override
    public void getApplyExtraConstructionFail(String msg) {
        if (page == 0) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadmore(false);
            page--;
        }
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void uploadExtraConstructionPicSuccess(ResBean resBean) {
        // Second step of submit, run only after the photo upload succeeds; it sends the full
        // selected rows as JSON together with orderId.
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        Map<String, Object> params = new HashMap<>();
        params.put("items", new Gson().toJson(selectList));
        params.put("orderId", orderId);
        mvpPresenter.applyExtraConstruction(token, params);
    }

    @Override
    public void uploadExtraConstructionPicFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    /**
     * -1 until a row's add-photo action reports its position.
     */
    int addPicPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 is handled, and its result is read as the picture selector's list.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The picked list replaces that row's photos and the row is marked checked, so
                    // picking photos also selects the row for submit.
                    extraConstructionAdapter.getPhotoListMap().put(addPicPosition, selectList);
                    extraConstructionAdapter.getCheckMap().put(addPicPosition, true);
                    extraConstructionAdapter.notifyItemChanged(addPicPosition);
                    break;
            }
        }
    }


}
