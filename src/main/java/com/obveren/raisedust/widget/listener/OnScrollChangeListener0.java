/*
 * Callback contract reporting a NestedScrollView's new and previous scroll offsets to
 * implementers.
 */
package com.obveren.raisedust.widget.listener;

import android.support.v4.widget.NestedScrollView;

/**
 * 滚动监听
 */
public interface OnScrollChangeListener0 {

    void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
