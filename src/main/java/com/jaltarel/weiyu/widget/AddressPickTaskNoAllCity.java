/*
 * Loads the province, city and county tree from the app's assets off the main thread. Back on the
 * main thread it builds an AddressPicker configured by the hide flags and shows it. The setters
 * must be called before execute, because the flags are read in onPostExecute and the callback is
 * used without a null check. Picks go through the overridable onAddressPicked, so a subclass can
 * alter the county before the callback receives it.
 */
package com.jaltarel.weiyu.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * 地址选择（家庭地址）：后台读 assets/city.json，读好后弹出省市区选择器；读取失败时回调 onAddressInitFailed。
 */
public class AddressPickTaskNoAllCity extends AsyncTask<String, Void, ArrayList<Province>> {
    private Activity activity;
    private Callback callback;
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPickTaskNoAllCity(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Gson parses the JSON array straight from the stream into a list of Province, and
        // try-with-resources closes the asset stream on both paths.
        try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("hxl", "地址数据读取失败", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // An empty list is handled the same way as a failed read, so the picker is never shown
        // without data.
        if (result == null || result.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, result);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        // The listener forwards through the task's own method rather than straight to the
        // callback; that is what lets AddressPickTask rewrite the county.
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                AddressPickTaskNoAllCity.this.onAddressPicked(province, city, county);
            }
        });
        picker.show();
    }

    protected void onAddressPicked(Province province, City city, County county) {
        callback.onAddressPicked(province, city, county);
    }

    /**
     * Extends the picker's own listener, so one object receives both the pick and the load
     * failure.
     */
    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}
