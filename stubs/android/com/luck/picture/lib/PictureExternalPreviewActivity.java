// Stand-in for PictureSelector 2.x (not served by the registry), written from the app's callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片预览：从指定的一张开始显示交给 externalPicturePreview 的全部图片（本地文件或网络地址），左右滑动切换。
 */
public class PictureExternalPreviewActivity extends Activity {
    static final String PATHS = "previewPaths";
    static final String POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> paths = getIntent().getStringArrayListExtra(PATHS);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView with no pinch zoom, unlike the library's preview, which shows
                // each image in a zoomable photo view.
                ImageView image = new ImageView(container.getContext());
                container.addView(image);
                Glide.with(PictureExternalPreviewActivity.this).load(paths.get(position)).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
        setContentView(pager);
    }
}
