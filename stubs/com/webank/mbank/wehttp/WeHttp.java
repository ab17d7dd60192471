// Stand-in for WeBank's HTTP library (com.webank.mbank.wehttp): a JSON POST over OkHttp whose reply
// is parsed with Gson into the caller's class.
package com.webank.mbank.wehttp;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class WeHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private WeHttp() {
    }

    public static Post post(String url) {
        return new Post(url);
    }

    public static final class Post implements WeReq {
        private final String url;
        private String json = "{}";

        Post(String url) {
            this.url = url;
        }

        public Post bodyJson(Object body) {
            json = GSON.toJson(body);
            return this;
        }

        /** Sends the request on the calling thread and reports through the callback. */
        public <T> void execute(Class<T> type, WeCallback<T> callback) {
            callback.onStart(this);
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json)).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) callback.onSuccess(this, GSON.fromJson(text, type));
                else callback.onFailed(this, response.code(), 0, response.message(), null);
            } catch (IOException e) {
                callback.onFailed(this, 0, -1, e.getMessage(), e);
            }
            callback.onFinish();
        }
    }
}
