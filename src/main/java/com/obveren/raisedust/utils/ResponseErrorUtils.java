package com.obveren.raisedust.utils;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

public class ResponseErrorUtils {

    /**
     * Parses an error body as JSON into the given class. Returns null when there is no body or it
     * cannot be read or parsed; never throws.
     */
    public static <T> T errorUtils(ResponseBody errorBody, Class<T> clazz) {
        if (errorBody == null) return null;
        try {
            // An empty body makes Gson return null rather than throw.
            return new Gson().fromJson(errorBody.charStream(), clazz);
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including a parse failure, so the body is always released.
            errorBody.close();
        }
    }
}
