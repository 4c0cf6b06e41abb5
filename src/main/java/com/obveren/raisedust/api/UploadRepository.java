package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.response.file.FileUploadResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads image files (form field "files"); the answer lists their stored paths.
 */
public interface UploadRepository {
    /**
     * All parts in the list go in one multipart request; each part is one file under "files".
     */
    @Multipart
    @POST("file/upload")
    Observable<FileUploadResponse> upload(@Part List<MultipartBody.Part> parts);
}
