package com.obveren.raisedust.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obveren.raisedust.eneity.HttpErrorInfo;

/**
 * Base of the app's fragments. Subclasses inflate their view in onCreateView and call
 * findViews(view) themselves. The progress dialog and error messages are the host activity's
 * (every host is a BaseActivity).
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Set by subclasses whose presenter tracks its requests; they are cancelled in onDestroy.
     */
    protected BasePresenter mPresenter;

    public abstract void findViews(View view);

    /**
     * This is null when the fragment is detached or its host is not a BaseView; calls are then
     * dropped.
     */
    private BaseView host() {
        return getActivity() instanceof BaseView ? (BaseView) getActivity() : null;
    }

    @Override
    public void showNormalProgressDialog(String message) {
        if (host() != null) host().showNormalProgressDialog(message);
    }

    @Override
    public void dismissNormalProgressDialog() {
        if (host() != null) host().dismissNormalProgressDialog();
    }

    @Override
    public void onHttpError(HttpErrorInfo errorInfo) {
        if (host() != null) host().onHttpError(errorInfo);
    }

    @Override
    public void onNetError(Throwable e) {
        if (host() != null) host().onNetError(e);
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled when the fragment is destroyed, not when only its view is.
        dismissNormalProgressDialog();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }
}
