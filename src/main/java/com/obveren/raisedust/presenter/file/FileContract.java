/*
 * Defines uploading a list of local file paths in one request, with view callbacks for the
 * server's FileUploadResponse or a failure without a cause.
 */
package com.obveren.raisedust.presenter.file;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.response.file.FileUploadResponse;

import java.util.List;

public interface FileContract {

    interface Presenter extends BasePresenter {
        void upload(List<String> filePath);
    }

    interface View extends BaseView {
        void uploadSuccess(FileUploadResponse response);

        void uploadFailure();
    }
}
