// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * 单列选择器，选项显示其 toString()
 */
public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    // 这里的列表本就不循环，无需切换
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected void makeWheels() {
        final WheelView wheel = newWheel();
        wheel.setItems(items, selectedIndex);
        selectedIndex = wheel.getSelectedIndex();
        wheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int index) {
                selectedIndex = index;
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
