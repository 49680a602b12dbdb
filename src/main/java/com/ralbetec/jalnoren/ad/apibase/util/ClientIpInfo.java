/*
 * Looks up the device's public IP address and rough location, shares one answer among all callers
 * that ask while a lookup is running, and keeps the latest result in memory. getIp queues each
 * callback, and only the first caller in a round posts a lookup to the UI thread. That lookup
 * returns the cache when both IP and geo are present; otherwise it tries ipinfo.io, then ip.sb,
 * then the Cloudflare trace endpoint, stopping at the first success. Requests run on the RxJava io
 * scheduler and deliver results on the Android main thread, and each success is cached before the
 * queued callbacks are notified.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class ClientIpInfo {
    private static final String TAG = "ClientIpInfo";
    private static final String IPINFO_GEO_API = "https://ipinfo.io/";
    /**
     * The trace endpoint returns plain key=value lines rather than JSON, which is why a separate
     * scalar-converter service exists below.
     */
    private static final String CLOUDFLARE_NO_GEO_API = "https://cloudflare.com/cdn-cgi/trace";
    private static final String IPSB_GEO_API = "https://api.ip.sb/geoip";
    /**
     * Callbacks waiting on the lookup in flight; non-empty exactly while a lookup runs, which is
     * how getIp detects reentry. Guarded by its own monitor.
     */
    private final ArrayList<GetIpCallback> mExternalListeners = new ArrayList<>();

    /**
     * Latest successful lookup, replaced by a new object on each success; null until the first
     * one.
     */
    private Cache mCache;
    private final GetIpService mJsonService = new Retrofit.Builder()
            .baseUrl(IPINFO_GEO_API)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(GetIpService.class);

    /**
     * Converts the body to a raw String, as the trace endpoint does not return JSON.
     */
    private final GetIpService mStringService = new Retrofit.Builder()
            .baseUrl("https://cloudflare.com/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(GetIpService.class);


    private ClientIpInfo() {

    }

    public static ClientIpInfo getInstance() {
        return ClientIpInfoHolder.mInstance;
    }

    /**
     * Each method takes the absolute URL, and wrapping the body in Response lets callers check the
     * HTTP code themselves, since Retrofit then emits non-2xx replies instead of signalling an
     * error.
     */
    private interface GetIpService {
        @GET
        @Headers("User-Agent: curl/8.4.0")
        Observable<Response<IpInfoResult>> ipInfoIo(@Url String url);

        @GET
        Observable<Response<IpSbResult>> ipSb(@Url String url);

        @GET
        Observable<Response<String>> cloudflare(@Url String url);
    }

    /**
     * Stores the result as the new cache and then reports it; a null geo is cached too, but
     * getIpMainThread will not serve such an entry and looks up again.
     */
    final void cacheResultCallback(@NonNull String ip, @Nullable IPGeo geo, GetIpCallback callback) {
        mCache = new Cache();
        mCache.mIp = ip;
        mCache.mGeo = geo;
        callback.onResult(ip, geo);
    }

    final void getIpFromCloudflareNoCache(@NonNull final GetIpCallback callback) {
        mStringService.cloudflare(CLOUDFLARE_NO_GEO_API)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {
                        if (stringResponse.code() == 200) {
                            String res = stringResponse.body();
                            if (res != null) {
                                final String[] strings = res.split("\n");
                                String ip = null;
                                String cc = null;
                                for (String s : strings) {
                                    String[] keyValue = s.split("=");
                                    if (keyValue.length > 1) {
                                        if ("ip".equals(keyValue[0])) {
                                            ip = keyValue[1];
                                        } else if ("loc".equals(keyValue[0])) {
                                            cc = keyValue[1];
                                        }
                                    }
                                }
                                // No ip means failure even when loc was found; with ip but no loc,
                                // geo stays null, and this source never supplies coordinates or a
                                // time zone.
                                if (ip != null) {
                                    IPGeo geo = null;
                                    if (cc != null) {
                                        geo = new IPGeo();
                                        geo.countryCode = cc;
                                    }
                                    callback.onResult(ip, geo);
                                    return;
                                }
                            }
                        }
                        // Reached for a non-200 code, a null body or a body with no ip line.
                        callback.onFail("Return result is invalid");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Retrofit Observable emits one Response and then completes or errors,
                        // so disposing on either terminal event ends the subscription.
                        dispose();
                        callback.onFail("Exception with: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    private void dispose() {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                });
    }

    /**
     * First source tried; gives country, a combined "lat,long" location and a time zone.
     */
    private void getIpFromIpInfoIoNoCache(@NonNull final GetIpCallback callback) {
        mJsonService.ipInfoIo(IPINFO_GEO_API)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<IpInfoResult>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<IpInfoResult> ipInfoResultResponse) {
                        if (ipInfoResultResponse.code() == 200) {
                            IpInfoResult res = ipInfoResultResponse.body();
                            if (res != null) {
                                IPGeo geo = new IPGeo();
                                geo.countryCode = res.country;
                                if (res.loc != null) {
                                    // Example: loc "48.85,2.35" becomes latitude 48.85 and
                                    // longitude 2.35; a loc without a comma leaves both
                                    // coordinates null.
                                    final String[] strings = res.loc.split(",");
                                    if (strings.length > 1) {
                                        geo.latitude = Float.parseFloat(strings[0]);
                                        geo.longitude = Float.parseFloat(strings[1]);
                                    }
                                }
                                geo.timeZone = res.timeZone;
                                callback.onResult(res.ip, geo);
                            } else {
                                callback.onFail("Return result is null");
                            }
                        } else {
                            // Non-200 replies arrive here as normal Responses, not through
                            // onError.
                            callback.onFail("Return http code is " + ipInfoResultResponse.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        callback.onFail("Exception with: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    private void dispose() {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                });
    }

    /**
     * Second source; latitude and longitude come as separate strings, and each is parsed only when
     * present.
     */
    final void getIpFromIpSbNoCache(@NonNull final GetIpCallback callback) {
        mJsonService.ipSb(IPSB_GEO_API)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<IpSbResult>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<IpSbResult> ipSbResultResponse) {
                        if (ipSbResultResponse.code() == 200) {
                            IpSbResult res = ipSbResultResponse.body();
                            if (res != null) {
                                IPGeo geo = new IPGeo();
                                geo.countryCode = res.country_code;
                                if (res.latitude != null) {
                                    geo.latitude = Float.parseFloat(res.latitude);
                                }
                                if (res.longitude != null) {
                                    geo.longitude = Float.parseFloat(res.longitude);
                                }
                                geo.timeZone = res.timeZone;
                                callback.onResult(res.ip, geo);
                            } else {
                                callback.onFail("Return result is null");
                            }
                        } else {
                            callback.onFail("Return http code is " + ipSbResultResponse.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        callback.onFail("Exception with: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    private void dispose() {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                });
    }

    /**
     * The cache is served only when both ip and geo are set, so a cached result from a source that
     * supplied no geo leads to a fresh network lookup.
     */
    private void getIpMainThread(@NonNull final GetIpCallback callback) {
        if (mCache != null && mCache.mIp != null && mCache.mGeo != null) {
            callback.onResult(mCache.mIp, mCache.mGeo);
            return;
        }
        getIpWithGeoToCache(callback);
    }

    /**
     * Fallback chain: each source is tried only from the previous one's onFail, so one request is
     * active at a time, and only the last source's error reaches the caller.
     */
    private void getIpWithGeoToCache(@NonNull final GetIpCallback callback) {
        getIpFromIpInfoIoNoCache(new GetIpCallback() {
            @Override
            public void onResult(@NonNull String ip, @Nullable IPGeo geo) {
                cacheResultCallback(ip, geo, callback);
            }

            @Override
            public void onFail(String err) {
                // 重试
                getIpFromIpSbNoCache(new GetIpCallback() {
                    @Override
                    public void onResult(@NonNull String ip, @Nullable IPGeo geo) {
                        cacheResultCallback(ip, geo, callback);
                    }

                    @Override
                    public void onFail(String err) {
                        // Last resort; it can succeed with only an IP and no geo.
                        getIpFromCloudflareNoCache(new GetIpCallback() {
                            @Override
                            public void onResult(@NonNull String ip, @Nullable IPGeo geo) {
                                cacheResultCallback(ip, geo, callback);
                            }

                            @Override
                            public void onFail(String err) {
                                // Only the Cloudflare error is passed on; earlier errors are
                                // dropped.
                                callback.onFail(err);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Reads the cache without starting a lookup; null before the first success.
     */
    public IPGeo getGeoCached() {
        return null != mCache ? mCache.mGeo : null;
    }

    public String getIpCached() {
        return null != mCache ? mCache.mIp : null;
    }

    public void getIp(@NonNull final GetIpCallback callback) {
        //防止重入
        boolean should = false;
        synchronized (mExternalListeners) {
            // Example: caller A finds the list empty, adds itself and starts the lookup; caller B,
            // arriving before A's result, finds one entry, adds itself and returns; the single
            // lookup then notifies both.
            should = mExternalListeners.isEmpty();
            mExternalListeners.add(callback);
        }
        if (!should) {
            return;
        }

        // The wrapper callback fans the one result out to every queued listener.
        ThreadHelper.postUiThread(() -> getIpMainThread(new GetIpCallback() {
            @Override
            public void onResult(@NonNull String ip, @Nullable IPGeo geo) {
                ArrayList<GetIpCallback> listeners;
                synchronized (mExternalListeners) {
                    // The queue is copied and cleared before notifying, so a listener calling
                    // getIp from here starts a new request instead of joining this one.
                    listeners = new ArrayList<>(mExternalListeners);
                    mExternalListeners.clear();
                    LogUtil.i(TAG, () -> "External IP: " + ip
                            + (geo == null ? "" : "\tCountry :" + geo.countryCode));
                }
                for (GetIpCallback externalListener : listeners) {
                    externalListener.onResult(ip, geo);
                }
            }

            @Override
            public void onFail(String err) {
                // Listeners are told of the failure while the lock is held, then the list is
                // cleared so the next getIp starts a new lookup.
                synchronized (mExternalListeners) {
                    for (GetIpCallback externalListener : mExternalListeners) {
                        externalListener.onFail(err);
                    }
                    mExternalListeners.clear();
                }
            }
        }));

    }

    /**
     * Gson mapping of the ipinfo.io reply; city and region are parsed but not read here.
     */
    private static class IpInfoResult {
        @SerializedName("ip")
        public String ip;

        @SerializedName("country")
        public String country;

        @SerializedName("city")
        public String city;

        @SerializedName("region")
        public String region;

        @SerializedName("loc")
        public String loc;

        @SerializedName("timezone")
        public String timeZone;
    }

    /**
     * Gson mapping of the ip.sb reply; coordinates are kept as strings and parsed to Float by
     * getIpFromIpSbNoCache.
     */
    private static class IpSbResult {
        @SerializedName("ip")
        public String ip;

        @SerializedName("country_code")
        public String country_code;

        @SerializedName("city")
        public String city;

        @SerializedName("region")
        public String region;

        @SerializedName("latitude")
        public String latitude;

        @SerializedName("longitude")
        public String longitude;

        @SerializedName("timezone")
        public String timeZone;
    }

    private static class Cache {
        private String mIp;
        private IPGeo mGeo;
    }

    /**
     * Each field may be null: the Cloudflare path fills only countryCode, and coordinates stay
     * null when a source omits or cannot split them.
     */
    public static class IPGeo {
        public String countryCode;
        public Float longitude;
        public Float latitude;
        public String timeZone;
    }

    /**
     * Result callback shared by the public API and the internal fallback steps; onResult may
     * receive a null geo.
     */
    public interface GetIpCallback {
        void onResult(@NonNull String ip, @Nullable IPGeo geo);

        void onFail(String err);
    }

    /**
     * Holder idiom: the single instance is created on the first getInstance call, when this class
     * is initialized.
     */
    private static final class ClientIpInfoHolder {
        public static final ClientIpInfo mInstance = new ClientIpInfo();
    }
}
