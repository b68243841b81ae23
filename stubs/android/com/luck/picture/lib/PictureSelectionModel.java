// Stand-in for PictureSelector 2.x (not served by the registry), written from the app's callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 选图请求的设置；forResult 打开系统的图片选择界面，结果由 PictureSelector.obtainMultipleResult 读取。
 */
public class PictureSelectionModel {
    final Activity activity;
    int maxSelectNum = Integer.MAX_VALUE;
    int minSelectNum;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean compress;
    int minimumCompressSize;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * A pick with fewer images counts as no pick.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /**
     * In KB: smaller images are copied as they are instead of re-encoded.
     */
    public PictureSelectionModel minimumCompressSize(int minimumCompressSize) {
        this.minimumCompressSize = minimumCompressSize;
        return this;
    }

    // Options of the library's own picking screen (grid, previews, camera, crop, gif, thumbnail
    // size, preselection, output format). The system picker used here has none of them.

    public PictureSelectionModel imageSpanCount(int imageSpanCount) { return this; }

    public PictureSelectionModel previewImage(boolean previewImage) { return this; }

    public PictureSelectionModel previewVideo(boolean previewVideo) { return this; }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) { return this; }

    public PictureSelectionModel isCamera(boolean isCamera) { return this; }

    public PictureSelectionModel imageFormat(String imageFormat) { return this; }

    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) { return this; }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) { return this; }

    public PictureSelectionModel enableCrop(boolean enableCrop) { return this; }

    public PictureSelectionModel isGif(boolean isGif) { return this; }

    public PictureSelectionModel previewEggs(boolean previewEggs) { return this; }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) { return this; }

    public PictureSelectionModel glideOverride(int width, int height) { return this; }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) { return this; }

    /**
     * The picked images come back to the activity's onActivityResult under requestCode.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        PictureSelector.lastRequest = this;
        activity.startActivityForResult(intent, requestCode);
    }
}
