package com.zhihu.matisse.listener;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for Matisse (com.zhihu:matisse): told the current selection (the real one cannot be had
 * here).
 */
public interface OnSelectedListener {
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
