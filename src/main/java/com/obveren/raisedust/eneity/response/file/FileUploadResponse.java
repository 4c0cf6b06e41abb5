package com.obveren.raisedust.eneity.response.file;

import java.util.List;

/**
 * Answer of the file upload: message "ok" is success, data the stored relative paths.
 */
public class FileUploadResponse {

    /**
     * Compared as text: anything other than "ok" is a failure.
     */
    private String message;
    private List<String> data;

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
