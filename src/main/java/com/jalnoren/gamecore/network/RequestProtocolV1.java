/*
 * Sends a game's GET, POST and multipart upload requests through a lazily created RequestServiceV1
 * and hands each reply back as a string callback. Each public request method builds a
 * GameRequestObserverV1 from the caller's callback method and key, then subscribes it to the
 * service call on the io scheduler. Setup exceptions are printed and swallowed, so no callback
 * follows them. The observer turns a non-empty body into a success callback. An empty body, a read
 * error or a stream error becomes a JSON failure with status "-1", and both kinds go through
 * UIUtil.postTaskSafely to GameCallbackManager.
 */
package com.jalnoren.gamecore.network;

import android.text.TextUtils;

import com.jalnoren.managers.GameCallbackManager;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * model层请求协议V1
 */
public class RequestProtocolV1 {
    /**
     * Shared by every request method; created on the first get() and reused after that.
     */
    private static RequestServiceV1 instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the service exists, and the
     * inner one stops a thread that waited on the lock from creating a second service.
     */
    public static RequestServiceV1 get() {
        if (instance == null) {
            synchronized (RequestServiceV1.class) {
                if (instance == null) {
                    instance = KidsNetwork.getInstance().create(RequestServiceV1.class);
                }
            }
        }
        return instance;
    }

    /**
     * 游戏get请求
     *
     * @param url              url地址
     * @param callBackMethod   回调方式
     * @param gameCallbackName 回调唯一值
     */
    public static void getRequest(String url, String callBackMethod, String gameCallbackName) {
        KidsLogUtil.i(KidsLogTag.Game_Call, "【GET】游戏url请求 > %s", url);
        try {
            GameRequestObserverV1 gameRequestObserver = new GameRequestObserverV1(callBackMethod, gameCallbackName);
            // The URL passes through UrlUtil.coverMatrixUrl first; the call runs on the io
            // scheduler and the observer's callbacks run on the Android main thread.
            RequestProtocolV1.get().getRequest(UrlUtil.coverMatrixUrl(url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(gameRequestObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏post请求
     *
     * @param url              url地址
     * @param postData         post的数据
     * @param callBackMethod   回调方式
     * @param gameCallbackName 回调唯一值
     */
    public static void postRequest(String url, JSONObject postData, String callBackMethod, String gameCallbackName) {
        try {
            KidsLogUtil.i(KidsLogTag.Game_Call, "【POST】游戏url请求 > %s", url);
            KidsLogUtil.i(KidsLogTag.Game_Call, "【POST】游戏postData > %s", postData);
            GameRequestObserverV1 gameRequestObserver = new GameRequestObserverV1(callBackMethod, gameCallbackName);
            // There is no observeOn here, so onNext and onError run on an io thread; the observer
            // still hands its result to UIUtil.postTaskSafely.
            RequestProtocolV1.get().postRequest(UrlUtil.coverMatrixUrl(url), postData)
                    .subscribeOn(Schedulers.io())
                    .subscribe(gameRequestObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏文件上传请求
     *
     * @param url              url地址
     * @param params           data数据
     * @param experiencerCode  文件类型，用于确定媒体类型
     * @param callBackMethod   回调方式
     * @param gameCallbackName 回调唯一值
     */
    public static void uploadFile(String url, JSONObject params, String experiencerCode
            , String callBackMethod, String gameCallbackName) {
        try {
            // One media type covers the whole request, so every File part gets it; for example
            // "png" gives image/png for all files.
            String mediaType = getMediaType(experiencerCode);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                // Each JSON value becomes one form part: a File is sent as file content with its
                // own name as filename, anything else as a toString() text field. Example: {"pic":
                // File a.png, "id": 7} yields file part "pic" named a.png and text part "id" =
                // "7".
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = params.get(key);
                    if (value instanceof File) {
                        File file = (File) value;
                        RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);
                        multipartBuilder.addFormDataPart(key, file.getName(), requestFile);
                    } else {
                        multipartBuilder.addFormDataPart(key, value.toString());
                    }
                }
            }
            // OkHttp's build() throws when no part was added, as with null or empty params; the
            // catch then prints it and no callback is sent.
            RequestBody requestBody = multipartBuilder.build();
            GameRequestObserverV1 gameRequestObserver = new GameRequestObserverV1(callBackMethod, gameCallbackName);
            // The url is passed as given, without the coverMatrixUrl step used by GET and POST.
            RequestProtocolV1.get().uploadFile(url, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(gameRequestObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "png" is matched and every other code gets application/octet-stream; a null code throws
     * NullPointerException from the string switch.
     */
    public static String getMediaType(String experiencerCode) {
        switch (experiencerCode) {
            case "png":
                return FileMediaType.PNG;
            default:
                return FileMediaType.DEFAULT;

        }
    }

    /**
     * 请求结果结果
     */
    public static class GameRequestObserverV1 extends BaseSimpleObserver<ResponseBody> {
        /**
         * When empty, success results are dropped but failures are still sent.
         */
        private String callBackMethod;
        private String callBackKey;

        public GameRequestObserverV1(String callBackMethod, String callBackKey) {
            this.callBackMethod = callBackMethod;
            this.callBackKey = callBackKey;
        }

        /**
         * Sends {"status":"-1","info":message}; for an onError message "timeout" the info is
         * "-999_timeout".
         */
        public void onFail(Throwable e) {
            try {
                JSONObject object = new JSONObject();
                object.put("status", "-1");
                object.put("info", e.getMessage());
                UIUtil.postTaskSafely(() -> GameCallbackManager.gameCallback(callBackMethod, callBackKey, object.toString()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void onSuccess(@NonNull String result) {
            if (TextUtils.isEmpty(callBackMethod)) {
                return;
            }
            UIUtil.postTaskSafely(() -> GameCallbackManager.gameCallback(callBackMethod, callBackKey, result));
        }

        @Override
        public void onNext(ResponseBody body) {
            try {
                // Reads the whole body once. An empty body goes to onFail("empty data"), and
                // anything thrown while reading or dispatching becomes info "-995_" plus the
                // throwable's toString().
                String result = body.string();
                if (TextUtils.isEmpty(result)) {
                    onFail(new Throwable("empty data"));
                } else {
                    onSuccess(result);
                }
            } catch (Throwable e) {
                onFail(new Throwable("-995_" + e));
            }
        }

        @Override
        public void onError(Throwable e) {
            onFail(new Throwable("-999_" + e.getMessage()));
        }

        /**
         * Nothing to do: each reply is fully handled in onNext or onError.
         */
        @Override
        public void onComplete() {
        }
    }

    /**
     * 文件媒体类型
     */
    public static class FileMediaType {
        public static final String DEFAULT = "application/octet-stream";
        public static final String PNG = "image/png";
        public static final String JPG = "image/jpeg";
        public static final String WAV = "audio/x-wav";
    }

}
