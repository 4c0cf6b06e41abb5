package com.obveren.raisedust;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of App under Robolectric: Fresco's SoLoader needs ApplicationInfo.nativeLibraryDir, which
 * Robolectric leaves null; the app icon (see onCreate). App itself stays as it is.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // SoLoader needs a directory that exists, so it is created before its path is set.
        File dir = new File("target/native-libs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        // Robolectric's package manager answers its default (adaptive) icon unless told the app's own, which a
        // device loads from the manifest's android:icon.
        shadowOf(getPackageManager()).setApplicationIcon(getPackageName(),
                getResources().getDrawable(getApplicationInfo().icon));
        // Runs last, so App's own startup already sees the library directory and the icon.
        super.onCreate();
    }
}
