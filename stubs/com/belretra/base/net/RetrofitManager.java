// Stand-in for the e-sign SDK's network client (com.belretra.base.net): a JSON POST over OkHttp.
package com.belretra.base.net;

import android.content.Context;

import com.belretra.base.net.request.CheckRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the licence check as a JSON POST with OkHttp rather than Retrofit; the blocking call runs
 * when the Observable is subscribed, on the subscriber's thread.
 */
public final class RetrofitManager {
    public static final RetrofitManager INSTANCE = new RetrofitManager();

    private final OkHttpClient client = new OkHttpClient();
    private String baseUrl;

    private RetrofitManager() {
    }

    public void init(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public ApiService getService() {
        return new ApiService() {
            @Override
            public Observable<String> checkLicense(final String url, final CheckRequest request) {
                return Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws IOException {
                        String target = url.startsWith("http") ? url : baseUrl + url;
                        Request http = new Request.Builder().url(target)
                                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new Gson().toJson(request)))
                                .build();
                        try (Response response = client.newCall(http).execute()) {
                            if (!response.isSuccessful() || response.body() == null) {
                                throw new IOException("licence check failed: HTTP " + response.code());
                            }
                            return response.body().string();
                        }
                    }
                });
            }
        };
    }
}
