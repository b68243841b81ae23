/*
 * Binds each extra-work item to a row with its name, fee, a checkbox and a horizontal strip of up
 * to three photos. In check mode the strip shows the row's entry in photoListMap, and adding a
 * photo first reports the row position to the listener, then opens the gallery picker with request
 * code 188. Otherwise the strip shows the item's remote pictures. Checked states sit in checkMap
 * and photos in photoListMap, both keyed by adapter position, so an entry stays with a position
 * rather than an item if the data is replaced.
 */
package com.jaltarel.weiyu.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.ExtraConstruction;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 额外增值adapter
 */

public class ExtraConstructionAdapter extends BaseQuickAdapter<ExtraConstruction, BaseViewHolder> {
    /**
     * Used both for the strip's layout manager and as the host the picker and the previews start
     * from.
     */
    private Activity context;
    /**
     * Replaced on every bind, so it refers to the strip of the row bound most recently, not to any
     * chosen row.
     */
    private GridImageAdapter gridImageAdapter;
    /**
     * Row position to checked state; a position with no entry counts as unchecked.
     */
    private Map<Integer, Boolean> checkMap = new HashMap<>();
    /**
     * Row position to that row's picked photos; this adapter only reads it and removes deleted
     * photos, so the caller fills it from the picker result.
     */
    private Map<Integer, List<LocalMedia>> photoListMap = new HashMap<>();
    /**
     * True for the editable mode, with checkbox, label and photos from photoListMap; false shows
     * the item's remote pictures read-only.
     */
    private boolean showCheck = true;
    private OnAddPicClickListener onAddPicClickListener;

    public ExtraConstructionAdapter(Activity context, @Nullable List<ExtraConstruction> data, OnAddPicClickListener onAddPicClickListener) {
        super(R.layout.item_extra_construction, data);
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public GridImageAdapter getGridImageAdapter() {
        return gridImageAdapter;
    }

    /**
     * Only rows bound afterwards pick up the new mode, so existing rows need a refresh.
     */
    public void showCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public Map<Integer, Boolean> getCheckMap() {
        return checkMap;
    }

    public void clearCheckMap() {
        checkMap.clear();
    }

    public void clearPhotoListMap() {
        photoListMap.clear();
    }

    public Map<Integer, List<LocalMedia>> getPhotoListMap() {
        return photoListMap;
    }

    /**
     * Keeps the given map by reference, so deletions from a strip change the caller's lists.
     */
    public void setPhotoListMap(Map<Integer, List<LocalMedia>> photoListMap) {
        this.photoListMap = photoListMap;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExtraConstruction item) {
        helper.setText(R.id.tv_extra, item.getItmeName());
        helper.setText(R.id.tv_fee, "￥" + item.getItemValue());
        final CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        helper.setVisible(R.id.tv_label, showCheck);

        final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final List<LocalMedia> selectList = new ArrayList<>();//之前适配器演示是传入的成员变量，我这里为了每个item都独立，所以每次都传一个新的
        if (showCheck) {
            // A position with no stored photos leaves the strip empty.
            if (photoListMap.get(helper.getAdapterPosition()) != null) {
                selectList.clear();
                selectList.addAll(photoListMap.get(helper.getAdapterPosition()));
            }
        } else {//加载网络图片到列表
            selectList.clear();
            if (item.getPics() != null) {
                for (int i = 0; i < item.getPics().size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    // Picture urls are relative, so each is prefixed with the image host to give a
                    // path the grid can load.
                    localMedia.setPath("http://pic.images.example:8178/" + item.getPics().get(i).getUrl());
                    selectList.add(localMedia);
                }
            }
        }
        gridImageAdapter = new GridImageAdapter(recyclerView.getContext(), new GridImageAdapter.onAddAndDeletePicClickListener() {
            @Override
            public void onAddPicClick() {
                // The row position is passed before the picker opens, because the picker's result
                // only arrives later in the activity under request code 188.
                onAddPicClickListener.onAddPicClick(helper.getAdapterPosition());
                // Min and max are both three, so exactly three images must be chosen; the row's
                // current photos are passed in as already selected.
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)// 最大图片选择数量 int
                        .minSelectNum(3)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(false)// 是否显示gif图片 true or false
                        .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(188);//结果回调onActivityResult code
            }

            @Override
            public void onDeletePicClick(int position) {
                // Removes the photo at the grid's index from the row's stored list, not from
                // selectList, which is a separate list.
                photoListMap.get(helper.getAdapterPosition()).remove(position);//根据拿到的索引 删除item数据
            }
        });
        gridImageAdapter.setList(selectList);
        // Caps the strip at three, matching the picker's count.
        gridImageAdapter.setSelectMax(3);
        gridImageAdapter.showCheck(showCheck);
        recyclerView.setAdapter(gridImageAdapter);
        //设置点击事件
        gridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // An empty strip ignores taps.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The preview is chosen by media kind; a kind outside the three cases below
                    // does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片 可自定长按保存路径
                            PictureSelector.create(context).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(context).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(context).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        checkBox.setChecked(checkMap.get(helper.getAdapterPosition()) == null ? false : checkMap.get(helper.getAdapterPosition()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under the position the row has at the time of the change.
                checkMap.put(helper.getAdapterPosition(), isChecked);
            }
        });
        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row toggles the box, which runs the listener above and so
                // updates checkMap.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    /**
     * Receives the row position just before the gallery picker opens.
     */
    public interface OnAddPicClickListener {
        void onAddPicClick(int position);
    }
}
