package com.azhon.appupdate.listener;

import java.io.File;

/**
 * Stand-in for the azhon app-update library 2.x: the APK download's progress, reported on the main
 * thread (the real one cannot be had here).
 */
public interface OnDownloadListener {
    void start();

    void downloading(int max, int progress);

    void done(File apk);

    /**
     * Never called here, as this stub cannot cancel; the library calls it when a download is
     * cancelled.
     */
    void cancel();

    void error(Exception e);
}
