package com.obveren.raisedust.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.utils.ToastUtils;

/**
 * Base of the app's fragments. Subclasses inflate their view in onCreateView and call
 * findViews(view) themselves.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Set by subclasses whose presenter tracks its requests; they are cancelled in onDestroy.
     */
    protected BasePresenter mPresenter;

    private ProgressDialog progressDialog;

    public abstract void findViews(View view);

    @Override
    public void showNormalProgressDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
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
        dismissNormalProgressDialog();
        Context context = getContext();
        if (context != null) ToastUtils.showToast(context, "服务器异常，请稍后重试");
    }

    @Override
    public void onNetError(Throwable e) {
        dismissNormalProgressDialog();
        Context context = getContext();
        if (context != null) ToastUtils.showToast(context, "网络异常，请检查网络连接");
    }

    @Override
    public void onDestroy() {
        dismissNormalProgressDialog();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }
}
