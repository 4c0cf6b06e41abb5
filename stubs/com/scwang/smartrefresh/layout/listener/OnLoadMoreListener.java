// Stand-in for SmartRefreshLayout 1.1.x: called when the user pulls up at the end to load more
// (the real one cannot be had here).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
