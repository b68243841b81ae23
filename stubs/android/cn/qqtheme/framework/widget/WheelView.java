// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一列可选项（简单滚轮）：点中一项即选中，选中项用选中色显示，列表不循环。
 */
public class WheelView extends ListView {
    private static final int VISIBLE_ROWS = 5;
    private final int rowHeight;
    private List<?> items = new ArrayList<>();
    private int selectedIndex;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFF999999;
    private OnWheelListener onWheelListener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(16);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            tv.setText(String.valueOf(items.get(position)));
            tv.setTextColor(position == selectedIndex ? textColorFocus : textColorNormal);
            return tv;
        }
    };

    public WheelView(Context context) {
        super(context);
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (onWheelListener != null) {
                    onWheelListener.onSelected(position);
                }
            }
        });
    }

    // 列表高度固定为 5 行
    public int getWheelHeight() {
        return rowHeight * VISIBLE_ROWS;
    }

    public void setItems(List<?> items, int index) {
        this.items = items;
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        adapter.notifyDataSetChanged();
        setSelection(Math.max(0, selectedIndex - VISIBLE_ROWS / 2));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
        adapter.notifyDataSetChanged();
    }

    public void setDividerConfig(DividerConfig config) {
        setDivider(new ColorDrawable(config.color));
        // Here a 1 px line separates every row, whereas the library's wheel draws its divider only
        // around the selected centre item.
        setDividerHeight(1);
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public interface OnWheelListener {
        void onSelected(int index);
    }

    /**
     * 分隔线设置
     */
    public static class DividerConfig {
        private int color = 0xFFE0E0E0;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public int getColor() {
            return color;
        }
    }
}
