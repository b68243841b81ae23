// Stand-in for PictureSelector 2.x (not served by the registry), written from the app's callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图入口：打开系统图片选择界面，读回选中的图片（需要时压缩），预览图片（PictureExternalPreviewActivity），
 * 以及用系统查看器播放视频和音频。
 */
public final class PictureSelector {
    private static final int MAX_SIDE = 1280;
    /**
     * The settings of the last forResult, which the returned Intent does not carry.
     */
    static PictureSelectionModel lastRequest;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Only images are asked for by the app (PictureMimeType.ofImage()).
     */
    public PictureSelectionModel openGallery(int mimeType) {
        // The mimeType argument is ignored here; the library uses it to choose whether images,
        // videos or audio are offered.
        return new PictureSelectionModel(activity);
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        activity.startActivity(new Intent(activity, PictureExternalPreviewActivity.class)
                .putStringArrayListExtra(PictureExternalPreviewActivity.PATHS, paths)
                .putExtra(PictureExternalPreviewActivity.POSITION, position));
    }

    /**
     * Video and audio open in a system ACTION_VIEW app, where the library plays them in its own
     * screens.
     */
    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
    }

    /**
     * Reads the images of a picker result: its clip data, or else its single uri (content://,
     * file:// or a bare path). With compress(true) each image gets a compressed copy in the cache
     * dir; an image that cannot be read stays uncompressed.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Unlike the library, which returns the LocalMedia list carried as an extra of the result
        // Intent, this rebuilds the list from the Intent's uris and needs lastRequest set by an
        // earlier forResult.
        PictureSelectionModel request = lastRequest;
        Context context = request.activity.getApplicationContext();
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        if (uris.size() < request.minSelectNum) {
            return result;
        }
        for (Uri uri : uris.subList(0, Math.min(uris.size(), request.maxSelectNum))) {
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(uri.getPath()));
            }
            LocalMedia media = new LocalMedia();
            media.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            media.setPictureType(context.getContentResolver().getType(uri));
            if (request.compress) {
                compress(context, request, uri, media);
            }
            result.add(media);
        }
        return result;
    }

    private static void compress(Context context, PictureSelectionModel request, Uri uri, LocalMedia media) {
        try {
            byte[] bytes = read(context.getContentResolver().openInputStream(uri));
            File file;
            // Files under minimumCompressSize KB are only copied; others are downsampled in powers
            // of two and saved as JPEG 80, not run through the library's compressor.
            if (bytes.length < request.minimumCompressSize * 1024) {
                file = new File(context.getCacheDir(), System.nanoTime() + "_" + uri.getLastPathSegment());
                write(file, bytes);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                bitmap.recycle();
                file = new File(context.getCacheDir(), System.nanoTime() + ".jpg");
                write(file, out.toByteArray());
            }
            media.setCompressPath(file.getPath());
            media.setCompressed(true);
        } catch (IOException e) {
            Log.e("hxl", "压缩图片失败: " + uri, e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
