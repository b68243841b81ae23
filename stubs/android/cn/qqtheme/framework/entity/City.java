// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市，含下属区县
 */
public class City extends Area {
    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties;
    }
}
