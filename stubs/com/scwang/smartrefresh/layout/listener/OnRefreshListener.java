// Stand-in for SmartRefreshLayout 1.1.x: called when the user pulls down to refresh
// (the real one cannot be had here).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
