package com.obveren.raisedust.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.obveren.raisedust.callback.PermissionsCallback;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate is left to the subclasses: they set their content view
 * (some request window features first) and then call findViews() themselves.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Set by subclasses whose presenter tracks its requests; they are cancelled in onDestroy.
     */
    protected BasePresenter mPresenter;

    /**
     * onRequestPermissionsResult ignores every other request code.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 100;

    private ProgressDialog progressDialog;
    private PermissionsCallback permissionsCallback;

    /**
     * Looks up the views of the content view; called by the subclass after setContentView.
     */
    public abstract void findViews();

    @Override
    public void showNormalProgressDialog(String message) {
        // No dialog is shown for an activity that is finishing, since it would outlive its window.
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // The user cannot dismiss it, by back key or touch; only dismissNormalProgressDialog
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A second call while the dialog shows just changes its message.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissNormalProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onHttpError(HttpErrorInfo errorInfo) {
        // Both error paths close the dialog first, so a failed request never leaves the screen
        // blocked.
        dismissNormalProgressDialog();
        ToastUtils.showToast(this, "服务器异常，请稍后重试");
    }

    @Override
    public void onNetError(Throwable e) {
        dismissNormalProgressDialog();
        ToastUtils.showToast(this, "网络异常，请检查网络连接");
    }

    /**
     * Asks for the permissions not yet granted. The callback gets onGranted() when all are
     * granted (at once if they already were), otherwise onDenied() with the refused ones.
     */
    public void requestPermissions(String[] permissions, PermissionsCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Only one callback is held. A second request before the answer replaces it, and the first
        // callback is then never called.
        permissionsCallback = callback;
        // Only the missing permissions are asked for, so onDenied lists refusals among those
        // alone.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other codes, or with no pending callback, go only to super.
        if (requestCode != REQUEST_CODE_PERMISSIONS || permissionsCallback == null) return;
        PermissionsCallback callback = permissionsCallback;
        // The field is cleared before calling back, so the callback may start a new request.
        permissionsCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result entry counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result means the request was interrupted; nothing was granted then.
        if (permissions.length > 0 && denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and requests cancelled before super.onDestroy.
        dismissNormalProgressDialog();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }
}
