/*
 * Uploads local files in one multipart request through an UploadRepository built by
 * RetrofitUtils.createRetrofit1, not the createRetrofit used by the other presenters. A progress
 * dialog is shown before the parts are built. It is dismissed on a reply, a network error or an
 * HTTP error. A reply counts as success only when its message equals "ok".
 */
package com.obveren.raisedust.presenter.file;

import com.obveren.raisedust.api.UploadRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.response.file.FileUploadResponse;
import com.obveren.raisedust.presenter.DefaultObserver;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FilePresenter extends LifeCyclePresenter implements FileContract.Presenter {

    private FileContract.View view;
    private UploadRepository repository;

    public FilePresenter(FileContract.View view) {
        this.view = view;
    }

    @Override
    public void upload(List<String> filePath) {
        // The dialog is shown before any part is built, so each outcome path below must dismiss
        // it.
        view.showNormalProgressDialog("上传中...");
        repository = RetrofitUtils.createRetrofit1(UploadRepository.class);
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each path becomes one part under the form field "files"; an empty list still makes the
        // upload call, with no parts.
        for (String path : filePath) {
            File file = new File(path);
            // Every file is declared as image/png whatever its real type, and the part's filename
            // is the file name without its directory.
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), RequestBody.create(MediaType.parse("image/png"), file)));
        }
        repository.upload(parts).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new DefaultObserver<FileUploadResponse>(this) {

                            @Override
                            public void onNext(FileUploadResponse response) {
                                // The comparison is exact and case-sensitive, so a message of "OK"
                                // counts as a failure.
                                if (response.getMessage().equals("ok")) {
                                    view.uploadSuccess(response);
                                } else {
                                    view.uploadFailure();
                                }
                                // On a reply the dialog is dismissed after the result callback; on
                                // both error paths it is dismissed before.
                                view.dismissNormalProgressDialog();
                            }

                            @Override
                            protected void onNetError(Throwable e) {
                                view.dismissNormalProgressDialog();
                                view.uploadFailure();
                                view.onNetError(e);
                            }

                            @Override
                            protected void onHttpError(HttpErrorInfo errorInfo) {
                                view.dismissNormalProgressDialog();
                                view.uploadFailure();
                                view.onHttpError(errorInfo);
                            }
                        });
    }
}
