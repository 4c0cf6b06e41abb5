package com.obveren.raisedust;

import java.io.File;

/**
 * The host's part of App under Robolectric: Fresco's SoLoader needs ApplicationInfo.nativeLibraryDir, which
 * Robolectric leaves null. App itself stays as it is.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        File dir = new File("target/native-libs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
