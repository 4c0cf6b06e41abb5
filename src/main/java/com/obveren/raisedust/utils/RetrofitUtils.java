package com.obveren.raisedust.utils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. createRetrofit talks to the business server (server_addr),
 * createRetrofit1 to the account and file server (server_addr1).
 */
public class RetrofitUtils {

    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static Retrofit retrofit1;

    public static <T> T createRetrofit(Class<T> service) {
        // Lazy creation under the class lock; both Retrofit instances share the one client built
        // on first use.
        synchronized (RetrofitUtils.class) {
            if (retrofit == null) {
                retrofit = build(Constants.BASE_URL);
            }
        }
        // create runs outside the lock; retrofit is set before this point and never reset.
        return retrofit.create(service);
    }

    public static <T> T createRetrofit1(Class<T> service) {
        synchronized (RetrofitUtils.class) {
            if (retrofit1 == null) {
                retrofit1 = build(Constants.BASE_URL1);
            }
        }
        return retrofit1.create(service);
    }

    /**
     * Only called inside the synchronized blocks, which also guard the lazy client field.
     */
    private static Retrofit build(String baseUrl) {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }
        // The server addresses are bare origins; Retrofit needs a base URL ending in "/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
