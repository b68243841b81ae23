/*
 * Sets up the Logger Android adapter and JPush at startup and keeps a static list of live
 * activities. Activities add and remove themselves, as MvpActivity does in onCreate and onDestroy,
 * and exit() finishes every listed one while the process keeps running.
 */
package com.jaltarel.weiyu.app;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口，记录打开的页面以便退出登录时一并关闭
 */
public class App extends Application {
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        JPushInterface.init(this);
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有页面，进程保留
     */
    public static void exit() {
        // A copy is iterated so removals triggered while finishing cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
