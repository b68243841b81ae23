/*
 * Hooks both ends of the parent task. doInBackground post-processes the parsed list on the worker
 * thread, and onAddressPicked translates the placeholder county back before the parent forwards
 * the pick to the callback.
 */
package com.jaltarel.weiyu.widget;

import android.app.Activity;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * 服务区域选择：同家庭地址选择，但每个城市的区县前多一项"全市"，选中它时区县回报 null（整个城市）。
 * 直辖县级行政区划不是真正的城市，不加"全市"。
 */
public class AddressPickTask extends AddressPickTaskNoAllCity {
    private static final String ALL_CITY = "全市";

    public AddressPickTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        ArrayList<Province> provinces = super.doInBackground(params);
        if (provinces != null) {
            for (Province province : provinces) {
                for (City city : province.getCities()) {
                    // The check is a suffix match on the city name, so a skipped city keeps its
                    // county list unchanged.
                    if (!city.getAreaName().endsWith("直辖县级行政区划")) {
                        County allCity = new County();
                        allCity.setAreaName(ALL_CITY);
                        // Inserting at index 0 makes the placeholder the first choice under each
                        // city; only its name is set.
                        city.getCounties().add(0, allCity);
                    }
                }
            }
        }
        return provinces;
    }

    @Override
    protected void onAddressPicked(Province province, City city, County county) {
        // The placeholder is recognised by its name alone; any other county, and a null one,
        // passes through unchanged.
        super.onAddressPicked(province, city, county != null && ALL_CITY.equals(county.getAreaName()) ? null : county);
    }

    /**
     * Declares nothing of its own; callers can name the callback type through this class.
     */
    public interface Callback extends AddressPickTaskNoAllCity.Callback {
    }
}
