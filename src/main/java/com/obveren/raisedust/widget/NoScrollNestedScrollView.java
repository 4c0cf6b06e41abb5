/*
 * NestedScrollView with an on/off flag: while it is off the view neither intercepts nor handles
 * touches, so the content stays put while touches still reach the child views. The flag starts on,
 * and setScroll changes it.
 */
package com.obveren.raisedust.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * NestedScrollView whose touch scrolling can be switched off (used while a chart is full screen).
 */
public class NoScrollNestedScrollView extends NestedScrollView {

    private boolean scrollEnabled = true;

    public NoScrollNestedScrollView(Context context) {
        super(context);
    }

    public NoScrollNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while scrolling is off the superclass never sees the event and
        // no drag can start.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
