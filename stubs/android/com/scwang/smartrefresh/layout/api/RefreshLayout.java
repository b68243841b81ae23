// Stand-in for SmartRefreshLayout 1.0.x (not served by the registry), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * 下拉刷新、上拉加载更多的容器。
 */
public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    void setEnableLoadmore(boolean enable);

    void autoRefresh();

    boolean isRefreshing();

    void finishRefresh(boolean success);

    void finishLoadmore(boolean success);
}
