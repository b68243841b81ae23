// Stand-in for FlowLayout (com.zhy.view.flowlayout, not served by the registry), written from the app's callers.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 为 TagFlowLayout 提供标签视图；数据变了调用 notifyDataChanged 重新生成。
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
