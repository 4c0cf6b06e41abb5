/*
 * Checks the given version code against the installed one, shows a plain AlertDialog and fetches
 * the APK on a single background thread, resuming the file a failed download left when breakpoint
 * download is set; the real library instead shows its own dialog layout and downloads in a service
 * that shows a progress notification by default.
 */
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the azhon app-update library 2.x (the real one cannot be had here).
 * {@link #download()} shows the update dialog; "升级" downloads the APK over HTTP on a background
 * thread into the app's files dir and reports to the OnDownloadListeners on the main thread. When
 * the download is done and jump-install is set, the installer is started through the FileProvider
 * authority (installing is the device's part). No notification is shown.
 */
public class DownloadManager {
    private static final String TAG = "AppUpdate.DownloadManager";
    private static DownloadManager manager;

    private Context context;
    private String apkUrl = "";
    private String apkName = "";
    private int smallIcon = -1;
    private boolean showNewerToast = false;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode = Integer.MAX_VALUE;
    private String apkVersionName = "";
    private String apkSize = "";
    private String authorities = "";
    private String apkDescription = "";
    private volatile boolean downloading;
    /** The file a failed download left behind; only that one is resumed. */
    private volatile File partial;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        manager.context = context;
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /**
     * The icon is stored but never read, because no notification is shown here; the real library
     * uses it as the small icon of its download notification.
     */
    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public DownloadManager setAuthorities(String authorities) {
        this.authorities = authorities;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /**
     * Shows the update dialog when the given version code is newer than the installed one (or
     * downloads at once when no version code was given), else the "latest version" toast.
     */
    public void download() {
        if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(apkName)) {
            log("apkUrl and apkName must be set");
            return;
        }
        if (apkVersionCode == Integer.MAX_VALUE) {
            startDownload();
        } else if (apkVersionCode > installedVersionCode()) {
            showDialog();
        } else if (showNewerToast) {
            Toast.makeText(context, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
        }
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    private void showDialog() {
        final boolean forced = configuration.isForcedUpgrade();
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(apkSize)) {
            message.append("新版本大小：").append(apkSize).append("M\n\n");
        }
        message.append(apkDescription == null ? "" : apkDescription);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版v" + apkVersionName + "可以下载啦！")
                .setMessage(message)
                .setCancelable(!forced)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonClicked(OnButtonClickListener.UPDATE);
                        startDownload();
                    }
                });
        if (!forced) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    buttonClicked(OnButtonClickListener.CANCEL);
                }
            });
        }
        AlertDialog dialog = builder.show();
        int textColor = configuration.getDialogButtonTextColor();
        if (textColor != -1) {
            // The real dialog's button has a coloured background, so a light text colour stays
            // readable.
            Button update = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            update.setTextColor(textColor);
            update.setBackground(new ColorDrawable(0xFF4A90E2));
        }
    }

    private void buttonClicked(int id) {
        if (configuration.getOnButtonClickListener() != null) {
            configuration.getOnButtonClickListener().onButtonClick(id);
        }
    }

    private void startDownload() {
        if (downloading) {
            log("already downloading");
            return;
        }
        downloading = true;
        final Context appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        final File apk = new File(dir != null ? dir : appContext.getFilesDir(), apkName);
        final String url = apkUrl;
        final boolean resume = configuration.isBreakpointDownload() && apk.equals(partial);
        post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadListener l : configuration.getOnDownloadListener()) {
                    l.start();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, apk, resume);
                    partial = null;
                    downloading = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnDownloadListener l : configuration.getOnDownloadListener()) {
                                l.done(apk);
                            }
                            if (configuration.isJumpInstallPage()) {
                                install(appContext, apk);
                            }
                        }
                    });
                } catch (final Exception e) {
                    partial = apk;
                    downloading = false;
                    log("download failed: " + e);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnDownloadListener l : configuration.getOnDownloadListener()) {
                                l.error(e);
                            }
                        }
                    });
                }
            }
        }, "appupdate-download").start();
    }

    /** Downloads url into apk; with resume, continues a partial file through a Range request. */
    private void fetch(String url, File apk, boolean resume) throws IOException {
        long have = resume && apk.exists() ? apk.length() : 0;
        if (have == 0 && apk.exists() && !apk.delete()) {
            throw new IOException("cannot replace " + apk);
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestProperty("Accept-Encoding", "identity");
            if (have > 0) {
                con.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = con.getResponseCode();
            if (have > 0 && code == 416) {
                return; // the partial file is already complete
            }
            boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long done = append ? have : 0;
            final int max = (int) (con.getContentLength() < 0 ? -1 : con.getContentLength() + done);
            int lastReported = -1; // reported per percent, or per 64 KB when the size is unknown
            byte[] buffer = new byte[8192];
            try (InputStream in = con.getInputStream();
                 OutputStream out = new FileOutputStream(apk, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = max > 0 ? (int) (done * 100 / max) : (int) (done >> 16);
                    if (percent != lastReported) {
                        lastReported = percent;
                        final int progress = (int) done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                for (OnDownloadListener l : configuration.getOnDownloadListener()) {
                                    l.downloading(max, progress);
                                }
                            }
                        });
                    }
                }
            }
        } finally {
            con.disconnect();
        }
    }

    private void install(Context appContext, File apk) {
        Uri uri = FileProvider.getUriForFile(appContext, authorities, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appContext.startActivity(intent);
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void log(String msg) {
        if (configuration.isEnableLog()) {
            Log.e(TAG, msg);
        }
    }
}
