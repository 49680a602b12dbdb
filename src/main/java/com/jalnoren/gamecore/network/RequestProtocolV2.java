/*
 * Sends a game's GET, POST and multipart upload requests through a RequestServiceAES instance and
 * returns each reply to the engine as a string callback. get() builds that service once. With no
 * GameProductInfoBean it uses KidsNetwork's default setup; otherwise it registers the game as a
 * nested product and configures an AES-encrypting BBNetwork client keyed by the game's product ID.
 * The request methods and GameRequestObserverV2 follow RequestProtocolV1 step for step, but
 * deliver through EngineCallbackManager. Uploads reuse RequestProtocolV1.getMediaType.
 */
package com.jalnoren.gamecore.network;

import android.text.TextUtils;

import com.jalnoren.net.KidsNetwork;
import com.jalnoren.net.converter.BusinessGsonConverterFactory;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.android.helper.GameProductInfoBean;
import com.ralbetec.jalnoren.android.helper.KidsGameRequestHelper;
import com.ralbetec.jalnoren.engine.EngineCallbackManager;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.network.bean.NestedProductInfo;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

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
 * model层请求协议V2
 */
public class RequestProtocolV2 {
    /**
     * Cached after the first get(); the product bean is read only then, so product info set later
     * does not change the client in use.
     */
    private static RequestServiceAES instance;

    /**
     * Locks on RequestServiceAES.class and re-checks null inside the lock, so only the first
     * caller runs the setup below.
     */
    public static RequestServiceAES get() {
        if (instance == null) {
            synchronized (RequestServiceAES.class) {
                if (instance == null) {
                    GameProductInfoBean gameProductInfoBean = KidsGameRequestHelper.getInstance().getGameProductInfoBean();
                    // A null bean selects the plain KidsNetwork service. Otherwise ProjectHelper
                    // first receives the nested product, built from the bean's product, project,
                    // version and package values plus the current channel ID as a string and the
                    // channel code.
                    if (gameProductInfoBean == null) {
                        instance = KidsNetwork.getInstance().create(RequestServiceAES.class);
                    } else {
                        //嵌套项目：父项目ID和授权码
                        ProjectHelper.setNestedProduct(NestedProductInfo.build(gameProductInfoBean.getProductID()
                                , "YOUR_PARENT_PRODUCT_ID"
                                , "YOUR_AUTH_KEY"
                                , gameProductInfoBean.getProjectID()
                                , "" + ProjectHelper.getChID()
                                , ProjectHelper.getChCode()
                                , gameProductInfoBean.getVerID()
                                , gameProductInfoBean.getVerCode()
                                , gameProductInfoBean.getPackageName()
                        ));
                        // Configures the client for this product ID on the world API host. It sets
                        // AES encryption, a Gson business converter, cookies kept in
                        // SharedPreferences named productID + "-CookiePersistence" (mode 0), and a
                        // cache size of 10 * 1024 * 1024 = 10485760. Connect, read and write
                        // timeouts are 10 each, and logging is on only when
                        // KidsAppUtil.isAppTestMode() is true.
                        BBNetwork.getInstance(gameProductInfoBean.getProductID(), UrlUtil.getWorldApiHost())
                                .setEncryptType(EncryptTypeEnum.AES)
                                .addConverterFactory(BusinessGsonConverterFactory.create(KidsGsonUtil.getGson()))
                                .setSslSocketFactory()
                                .setCookie(true, BBModuleManager.getContext().getSharedPreferences(gameProductInfoBean.getProductID() + "-CookiePersistence", 0))
                                .setCacheMode(CacheMode.DEFAULT)
                                .setCacheMaxSize(10 * 1024 * 1024)
                                .setCacheTime(2592000L)
                                .setCacheVersion(1)
                                .setConnectTimeout(10)
                                .setReadTimeout(10)
                                .setWriteTimeout(10)
                                .shieldedInformationAcquisition(true)
                                .setLog(KidsAppUtil.isAppTestMode());
                        // Looks the client up again by the same product ID used in the
                        // configuration above.
                        instance = BBNetwork.getInstance(gameProductInfoBean.getProductID()).create(RequestServiceAES.class);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 游戏get请求
     *
     * @param url          url地址
     * @param callBackName 回调方式
     * @param callBackType 回调唯一值
     */
    public static void getRequest(String url, String callBackName, String callBackType) {
        KidsLogUtil.i(KidsLogTag.Game_Call, "【GET】游戏url请求 > %s", url);
        try {
            GameRequestObserverV2 gameRequestObserver = new GameRequestObserverV2(callBackName, callBackType);
            // The URL passes through UrlUtil.coverMatrixUrl; the call runs on the io scheduler and
            // callbacks run on the Android main thread.
            RequestProtocolV2.get().getRequest(UrlUtil.coverMatrixUrl(url))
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
     * @param url          url地址
     * @param postData     post数据
     * @param callBackName 回调方式
     * @param callBackType 回调唯一值
     */
    public static void postRequest(String url, JSONObject postData, String callBackName, String callBackType) {
        try {
            KidsLogUtil.i(KidsLogTag.Game_Call, "【POST】游戏url请求 > %s", url);
            KidsLogUtil.i(KidsLogTag.Game_Call, "【POST】游戏postData > %s", postData);
            GameRequestObserverV2 gameRequestObserver = new GameRequestObserverV2(callBackName, callBackType);
            // There is no observeOn here, so the observer runs on an io thread and relies on
            // UIUtil.postTaskSafely to pass results on.
            RequestProtocolV2.get().postRequest(UrlUtil.coverMatrixUrl(url), postData)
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
     * @param params           文件数据
     * @param experiencerCode  文件类型，用于确定媒体类型
     * @param callBackName     回调方式
     * @param callBackType     回调唯一值
     */
    public static void uploadFile(String url, JSONObject params, String experiencerCode, String callBackName, String callBackType) {
        try {
            // Same mapping as V1: "png" gives image/png, any other code gives
            // application/octet-stream, applied to every file part.
            String mediaType = RequestProtocolV1.getMediaType(experiencerCode);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                Iterator<String> keys = params.keys();
                // Each key becomes one form part. A File value is sent as file content named after
                // the file; any other value is sent as its toString() text.
                while (keys.hasNext()) {
                    String filePartName = keys.next();
                    Object fileObject = params.get(filePartName);
                    if (fileObject instanceof File) {
                        File file = (File) fileObject;
                        RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);
                        multipartBuilder.addFormDataPart(filePartName, file.getName(), requestFile);
                    } else {
                        multipartBuilder.addFormDataPart(filePartName, fileObject.toString());
                    }
                }
            }
            // build() throws when no part was added, as with null or empty params; the catch
            // prints it and no callback follows.
            RequestBody requestBody = multipartBuilder.build();
            GameRequestObserverV2 gameRequestObserver = new GameRequestObserverV2(callBackName, callBackType);
            // The url is passed as given, without coverMatrixUrl.
            RequestProtocolV2.get().uploadFile(url, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(gameRequestObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求结果结果
     */
    public static class GameRequestObserverV2 extends BaseSimpleObserver<ResponseBody> {
        /**
         * Gates success delivery: an empty name drops results, while failures are still sent. It
         * is passed as the second argument to EngineCallbackManager.gameCallback.
         */
        private String callBackName;
        /**
         * Passed as the first argument to EngineCallbackManager.gameCallback.
         */
        private String callBackType;

        public GameRequestObserverV2(String callBackName, String callBackType) {
            this.callBackName = callBackName;
            this.callBackType = callBackType;
        }

        /**
         * Builds {"status":"-1","info":message}; for example, an empty body yields info "empty
         * data".
         */
        public void onFail(Throwable e) {
            try {
                JSONObject object = new JSONObject();
                object.put("status", "-1");
                object.put("info", e.getMessage());
                // The argument order is type, then name, the reverse of the constructor's.
                UIUtil.postTaskSafely(() -> EngineCallbackManager.gameCallback(callBackType, callBackName, object.toString()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void onSuccess(@NonNull String result) {
            if (TextUtils.isEmpty(callBackName)) {
                return;
            }
            UIUtil.postTaskSafely(() -> EngineCallbackManager.gameCallback(callBackType, callBackName, result));
        }

        @Override
        public void onNext(ResponseBody body) {
            try {
                // Reads the body once: empty text fails with "empty data", and a non-empty reply
                // goes to onSuccess.
                String result = body.string();
                if (TextUtils.isEmpty(result)) {
                    onFail(new Throwable("empty data"));
                } else {
                    onSuccess(result);
                }
            } catch (Throwable e) {
                // Anything thrown while reading or dispatching becomes "-995_" plus the
                // throwable's toString(), e.g. "-995_java.io.IOException: closed".
                onFail(new Throwable("-995_" + e));
            }
        }

        @Override
        public void onError(Throwable e) {
            // The "-999_" prefix marks stream errors apart from read errors ("-995_") and empty
            // bodies.
            onFail(new Throwable("-999_" + e.getMessage()));
        }

        /**
         * Nothing to do, since onNext or onError has already answered the game.
         */
        @Override
        public void onComplete() {
        }
    }


}
