package com.obveren.raisedust.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class Initialize {

    /**
     * Must run before the first SimpleDraweeView is inflated.
     */
    public static void initializeFresco(Context context) {
        Fresco.initialize(context);
    }
}
