// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

/**
 * 省 / 市 / 区县三列联动选择器。隐藏省份时只列第一个省的城市；隐藏区县或城市没有区县时，区县回报 null。
 */
public class AddressPicker extends WheelPicker {
    private final ArrayList<Province> provinces;
    private final int[] selected = new int[3];
    private final WheelView[] wheels = new WheelView[3];
    private boolean hideProvince;
    private boolean hideCounty;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected void makeWheels() {
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            wheels[i] = newWheel();
            wheels[i].setOnWheelListener(new WheelView.OnWheelListener() {
                @Override
                public void onSelected(int index) {
                    // 换了上级，下级回到第一项
                    selected[column] = index;
                    for (int j = column + 1; j < selected.length; j++) {
                        selected[j] = 0;
                    }
                    refresh();
                }
            });
        }
        wheels[0].setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        refresh();
    }

    private void refresh() {
        wheels[0].setItems(provinces, selected[0]);
        List<City> cities = province().getCities();
        wheels[1].setItems(cities, selected[1]);
        wheels[2].setItems(cities.get(selected[1]).getCounties(), selected[2]);
    }

    private Province province() {
        return provinces.get(selected[0]);
    }

    @Override
    protected void onSubmit() {
        City city = province().getCities().get(selected[1]);
        List<County> counties = city.getCounties();
        County county = hideCounty || counties.isEmpty() ? null : counties.get(selected[2]);
        if (onAddressPickListener != null) {
            onAddressPickListener.onAddressPicked(province(), city, county);
        }
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
