// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.entity;

/**
 * 地区：编号和名称，Gson 按 areaId / areaName 解析。
 */
public abstract class Area {
    private String areaId;
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    // 选择器滚轮显示的文字
    @Override
    public String toString() {
        return areaName;
    }
}
