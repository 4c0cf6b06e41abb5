package com.obveren.raisedust.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obveren.raisedust.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /**
     * Removes the media-store rows of an image file; returns how many rows were deleted.
     */
    public static int deletePicture(String path) {
        try {
            // Matches the DATA column on the exact path string, so a differently spelled path
            // deletes nothing. The file itself is left on disk.
            return App.getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Loads a bitmap from an http(s) URL or a local file path. Blocking: call it off the main
     * thread. Null when it cannot be loaded.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        if (url == null) return null;
        // Text without an http or https prefix is read as a file path, including a URL without a
        // scheme.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 10 s, so a stalled server gives up within about 20 s.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and that null is passed on.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the "dust" folder of external storage, tells
     * the media scanner about it, and returns its absolute path (null if it could not be saved).
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) return null;
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dust");
        // If the folder can't be made, give up before opening the file.
        if (!dir.exists() && !dir.mkdirs()) return null;
        // A file of the same name is overwritten.
        File file = new File(dir, fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 gives the largest JPEG; any transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Sent only after the stream is closed, so the scanner sees the whole file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
