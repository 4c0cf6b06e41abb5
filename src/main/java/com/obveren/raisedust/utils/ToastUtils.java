package com.obveren.raisedust.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Short toast; must be called on the main thread.
     */
    public static void showToast(Context context, String message) {
        // A null context is ignored instead of throwing in makeText.
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
