// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

/**
 * 年月日时分选择器（24 小时制），各列范围随上一列变化。
 */
public class DateTimePicker extends WheelPicker {
    private static final String[] LABELS = {"年", "月", "日", "时", "分"};
    private static final int[] MIN = {0, 1, 1, 0, 0};
    private static final int[] MAX = {9999, 12, 31, 23, 59};
    // 年 月 日 时 分
    private final int[] start = {1970, 1, 1, 0, 0};
    private final int[] end = {2099, 12, 31, 23, 59};
    private final int[] selected = new int[5];
    private final int[] low = new int[5];
    private final WheelView[] wheels = new WheelView[5];
    private OnYearMonthDayTimePickListener onDateTimePickListener;

    // timeMode：app 只用 3（年月日 + 24 小时制时分）
    public DateTimePicker(Activity activity, int timeMode) {
        // The timeMode argument is ignored, so this stub always shows year, month, day, hour and
        // minute in 24-hour form, whereas in the library the mode chooses 24-hour, 12-hour or no
        // time columns.
        super(activity);
    }

    public void setDateRangeStart(int year, int month, int day) {
        start[0] = year;
        start[1] = month;
        start[2] = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        end[0] = year;
        end[1] = month;
        end[2] = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        start[3] = hour;
        start[4] = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        end[3] = hour;
        end[4] = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
        selected[3] = hour;
        selected[4] = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    @Override
    protected void makeWheels() {
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            wheels[i] = newWheel();
            wheels[i].setOnWheelListener(new WheelView.OnWheelListener() {
                @Override
                public void onSelected(int index) {
                    selected[column] = low[column] + index;
                    refresh();
                }
            });
        }
        refresh();
    }

    // 按当前所选重算每列的范围，所选值超出范围时取最近的边界
    private void refresh() {
        for (int i = 0; i < wheels.length; i++) {
            // 上一列都在起点（终点）时，本列才受起点（终点）限制
            boolean atStart = true;
            boolean atEnd = true;
            int first = i < 3 ? 0 : 3;
            for (int j = first; j < i; j++) {
                atStart &= selected[j] == start[j];
                atEnd &= selected[j] == end[j];
            }
            int lo = atStart ? start[i] : MIN[i];
            int hi = atEnd ? end[i] : MAX[i];
            if (i == 2) {
                hi = Math.min(hi, daysOfMonth());
            }
            selected[i] = Math.max(lo, Math.min(hi, selected[i]));
            low[i] = lo;
            List<String> items = new ArrayList<>();
            for (int v = lo; v <= hi; v++) {
                items.add(v + LABELS[i]);
            }
            wheels[i].setItems(items, selected[i] - lo);
        }
    }

    private int daysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selected[0], selected[1] - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onSubmit() {
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(String.valueOf(selected[0]), two(selected[1]),
                    two(selected[2]), two(selected[3]), two(selected[4]));
        }
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
