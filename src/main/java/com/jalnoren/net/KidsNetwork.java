/*
 * Builds the app's single network client. On the first getInstance, the constructor runs init.
 * init registers a remote-config callback for DNS refresh, then configures the shared BBNetwork
 * instance with base URL, encryption type, converter, interceptors, cache, cookies and timeouts.
 * create hands out API interfaces from that instance and reapplies the configuration once if
 * creation throws.
 */
package com.jalnoren.net;

import com.jalnoren.dns.HostNameDnsInterceptor;
import com.jalnoren.dns.PublishDnsHelper;
import com.jalnoren.download.PackageDownEventListener;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.net.converter.BusinessGsonConverterFactory;
import com.jalnoren.net.interceptor.HostTestInterceptor;
import com.jalnoren.net.interceptor.NetTimeInterceptor;
import com.jalnoren.net.interceptor.SpecialCacheHeaderInterceptor;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.plugins.pao.MockPao;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.IBBNetwork;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络库
 */
public class KidsNetwork {

    private static KidsNetwork INSTANCE;

    /**
     * Connect, read and write timeouts passed to BBNetwork in init; nothing shown reassigns them.
     */
    private long connectTimeout = 10L;
    private long readTimeout = 10L;
    private long writeTimeout = 10L;


    private KidsNetwork() {
        init();
    }

    public static KidsNetwork getInstance() {
        if (INSTANCE == null) {
            synchronized (KidsNetwork.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KidsNetwork();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 初始化
     */
    private void init() {
        KidsLogUtil.d(KidsLogTag.Network, "初始化网络库");
        initNetworkParam();
        // Cache limits: 10 * 1024 * 1024 = 10,485,760 bytes, and the cache time 2592000 equals 30
        // × 24 × 3600. Logging through setLog follows test mode, while setDebug stays false.
        IBBNetwork iBBNetwork = BBNetwork.getInstance()
                .setBaseUrl(UrlUtil.getWorldApiHost())
                .setEncryptType(EncryptTypeEnum.XXTEA)
                .addInterceptor(MockPao.getMockInterceptor())
                .addConverterFactory(BusinessGsonConverterFactory.create(KidsGsonUtil.getGson()))
                .addInterceptor(new SpecialCacheHeaderInterceptor())
                .addInterceptor(new NetTimeInterceptor())
                .addInterceptor(new HostTestInterceptor())
                .addInterceptor(new HostNameDnsInterceptor())
                .setSslSocketFactory()
                .shieldedInformationAcquisition(true)
                .setCookie(true)
                .setCacheMode(CacheMode.DEFAULT)
                .setCacheMaxSize(10 * 1024 * 1024)
                .setCacheTime(2592000L)
                .setCacheVersion(KidsAppUtil.getAppVersionCode())
                .setConnectTimeout(connectTimeout)
                .setReadTimeout(readTimeout)
                .setWriteTimeout(writeTimeout)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .setDebug(false)
                .setLog(KidsAppUtil.isAppTestMode());

        // The package download event listener factory is attached only when the device is not
        // reported as low-end.
        if (!UIUtil.isLowDevice()) {
            iBBNetwork.setEventListenerFactory(PackageDownEventListener.FACTORY_API);
        }

        // Test builds also get a body-level HTTP logging interceptor, added after all the
        // interceptors configured above.
        if (KidsAppUtil.isAppTestMode()) {
            iBBNetwork.addInterceptor(new HttpLoggingInterceptor(message -> {

            }).setLevel(HttpLoggingInterceptor.Level.BODY));
        }

    }

    /**
     * 注册Firebase远程配置回调，回调时刷新dns配置
     */
    private void initNetworkParam() {
        // Only the main process registers the callback, so other processes do not refresh DNS
        // settings through this path.
        if (!BBHelper.isMainProcess()) {
            return;
        }

        try {
            FirebasePao.addFirebaseRemoteConfigCallback(isChange -> {
                // Unchanged remote config is ignored; only a change triggers reloading the DNS
                // info.
                if (!isChange) {
                    return;
                }
                KidsLogUtil.d(KidsLogTag.PUBLISH_DNS, "Firebase全局参数 回调刷新dns配置");
                PublishDnsHelper.getInstance().getFirebaseInfo();
            });

        } catch (Exception e) {
            // Registration failures are printed and swallowed, so init still goes on to configure
            // the client.
            e.printStackTrace();
        }
    }

    /**
     * 创建请求接口
     */
    public <T> T create(Class<T> tClass) {
        try {
            return BBNetwork.getInstance().create(tClass);
        } catch (Exception e) {
            // A failed create re-runs init to reapply the configuration and tries once more; a
            // second exception propagates to the caller.
            init();
            return BBNetwork.getInstance().create(tClass);
        }
    }
}
