package com.obveren.raisedust.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file or a folder with everything in it. A missing path counts as deleted.
     */
    public static boolean deleteDir(String path) {
        return path == null || deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) return true;
        // listFiles gives null for a plain file, so files go straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored. A child that fails leaves the folder non-empty, and
                // the final delete then returns false.
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
