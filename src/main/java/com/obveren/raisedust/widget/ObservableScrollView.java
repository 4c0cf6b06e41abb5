/*
 * NestedScrollView that hands each scroll position change, after its own handling, to one listener
 * set through setOnScrollChangeListener0. A new listener replaces the old one, and null stops the
 * reports.
 */
package com.obveren.raisedust.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.obveren.raisedust.widget.listener.OnScrollChangeListener0;

/**
 * NestedScrollView that reports every scroll change to an OnScrollChangeListener0.
 */
public class ObservableScrollView extends NestedScrollView {

    private OnScrollChangeListener0 onScrollChangeListener0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener0(OnScrollChangeListener0 listener) {
        this.onScrollChangeListener0 = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener0 != null) {
            // The listener gets this view, the new horizontal and vertical offsets, then the
            // previous ones; scrolling down 40px from the top gives t=40 and oldt=0.
            onScrollChangeListener0.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
