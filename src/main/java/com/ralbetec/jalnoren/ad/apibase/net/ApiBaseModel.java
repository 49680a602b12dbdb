package com.ralbetec.jalnoren.ad.apibase.net;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls a report url of an ad (impression, download, install) and gives the answer text.
 */
public class ApiBaseModel {
    /**
     * One client is shared by all calls so its connections and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public Observable<String> reportAd(String url) {
        // Nothing is sent until subscription, and execute blocks, so subscribe on a background
        // scheduler. Error statuses still return their body. Network errors and bad urls reach
        // onError.
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
                ResponseBody body = response.body();
                return body == null ? "" : body.string();
            }
        });
    }
}
