/*
 * Implements the chainable network configuration. Each setter forwards to one of three helpers and
 * returns this: the OkHttp builder wrapper, the Retrofit builder wrapper or the cache settings
 * holder. Settings should be made before create(), which validates the service interface and then
 * asks the Retrofit wrapper to build a Retrofit from the current HTTP client. The constructor
 * picks shared or per-tag helpers, so one tag's HTTP and Retrofit settings can be kept apart from
 * another's. The debug flag is the exception: it lives in shared preferences, not in the object.
 */
package com.ralbetec.jalnoren.network;

import android.content.SharedPreferences;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.cache.converter.IDiskConverter;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.interceptor.CommonHeaderInterceptor;
import com.ralbetec.jalnoren.network.persistentcookiejar.PersistentCookieJar;
import com.ralbetec.jalnoren.network.persistentcookiejar.cache.SetCookieCache;
import com.ralbetec.jalnoren.network.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.SSLUtils;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.io.FileSystem;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 网络请求框架的实现类 【缓存 用此类】
 * <p>
 * 管理整个网络框架的逻辑以及逻辑的实现保持在此类
 * <p>
 * 支持链式调用
 */
public class BBNetworkImpl implements IBBNetwork {
    /**
     * 标签默认为”default“
     */
    private String mTag = "default";
    /**
     * Url加密、解密的类型，默认为{@link EncryptTypeEnum#XXTEA}
     */
    private EncryptTypeEnum mEncrypt = EncryptTypeEnum.XXTEA;
    /**
     * 是否显示Log，默认不显示
     */
    private boolean isShowLog = false;
    /**
     * 自定义的公共参数
     */
    private BaseHeader mCustomHeader;
    /**
     * HttpClient构建管理类
     */
    private HttpClient httpClient;
    /**
     * RetrofitClient构建管理类
     */
    private RetrofitClient retrofitClient;
    /**
     * CacheClient构建管理类
     */
    private CacheClient cacheClient;

    /**
     * 构造函数
     */
    public BBNetworkImpl() {
        // The default instance uses the singleton helpers, so its settings land on the objects
        // other code reaches through getInstance().
        httpClient = HttpClient.getInstance();
        retrofitClient = RetrofitClient.getInstance();
        cacheClient = CacheClient.getInstance();
    }

    /**
     * 构造函数
     */
    public BBNetworkImpl(String tag) {
        this.mTag = tag;
        // A tagged instance gets a new HTTP client, and its Retrofit wrapper starts from a build
        // of the default builder and the default's factory names. Factories added to the default
        // before this point are inherited; later additions to either side are not shared.
        httpClient = HttpClient.getNewInstance();
        retrofitClient = RetrofitClient.getNewInstance(RetrofitClient.getInstance()
                .getBuilder().build(), RetrofitClient.getInstance().getFactoryNames());
        // Unlike the HTTP and Retrofit helpers, the cache holder is never created per tag; every
        // constructor takes it from CacheClient.getInstance().
        cacheClient = CacheClient.getInstance();
    }

    /**
     * 构造函数
     */
    public BBNetworkImpl(String tag, String baseUrl) {
        this.mTag = tag;
        httpClient = HttpClient.getNewInstance();
        // With an explicit base URL, the Retrofit wrapper starts fresh rather than being seeded
        // from the default, then gets the URL.
        retrofitClient = RetrofitClient.getNewInstance();
        retrofitClient.setBaseUrl(baseUrl);
        cacheClient = CacheClient.getInstance();
    }


    /***
     * 日志开关，当前不做任何处理
     *
     * @param isShowLog true为打印，反之为不打印
     */
    @Override
    public IBBNetwork setLog(boolean isShowLog) {
        return this;
    }

    /**
     * 设置BASE_URL
     *
     * @param baseUrl baseurl
     */
    @Override
    public IBBNetwork setBaseUrl(String baseUrl) {
        retrofitClient.setBaseUrl(baseUrl);
        return this;
    }


    /**
     * 设置log状态
     *
     * @param isDebug 是否为调试模式
     */
    @Override
    public IBBNetwork setDebug(boolean isDebug) {
        // Stored as 1 or 0 in the "uid" preferences, so the flag outlives this object and is seen
        // by every instance reading the same store.
        SpUtil.getInstance("uid").set("isDebug", isDebug ? 1 : 0);
        return this;
    }

    /**
     * 设置log状态
     *
     * @return true:需要显示，反之
     */
    @Override
    public boolean isDebug() {
        // Reads back with a default of 0, so isDebug() is false until setDebug(true) has been
        // called at some point.
        return SpUtil.getInstance("uid").get("isDebug", 0) != 0;
    }

    /**
     * 设置缓存版本号
     *
     * @param version 版本号
     */
    @Override
    public IBBNetwork setCacheVersion(int version) {
        // The cache setters and getters below only delegate to the cache holder and keep no copy
        // here.
        cacheClient.setCacheVersion(version);
        return this;
    }

    /**
     * 设置缓存时间
     *
     * @param cacheTime 缓存时间
     */
    @Override
    public IBBNetwork setCacheTime(long cacheTime) {
        cacheClient.setCacheTime(cacheTime);
        return this;
    }

    /**
     * 获取缓存时间
     *
     * @return 缓存时间
     */
    @Override
    public long getCacheTime() {
        return cacheClient.getCacheTime();
    }

    /**
     * 获取缓存类型
     *
     * @return 缓存类型
     */
    public CacheMode getCacheMode() {
        return cacheClient.getCacheMode();
    }

    /**
     * 手动设置缓存类型
     *
     * @param cacheMode 缓存类型
     */
    @Override
    public IBBNetwork setCacheMode(CacheMode cacheMode) {
        cacheClient.setCacheMode(cacheMode);
        return this;
    }


    /**
     * 设置缓存目录
     *
     * @param directory 文件缓存目录
     */
    @Override
    public IBBNetwork setCacheDirectory(File directory) {
        cacheClient.setCacheDirectory(directory);
        return this;
    }

    /**
     * 获取缓存目录
     *
     * @return 文件缓存目录
     */
    @Override
    public File getCacheDirectory() {
        return cacheClient.getCacheDirectory();
    }

    /**
     * 设置缓存大小
     *
     * @param maxSize 缓存大小
     */
    @Override
    public IBBNetwork setCacheMaxSize(long maxSize) {
        cacheClient.setCacheMaxSize(maxSize);
        return this;
    }

    /**
     * 获取缓存大小
     */
    @Override
    public long getCacheMaxSize() {
        return cacheClient.getCacheMaxSize();
    }

    /**
     * 设置缓存转换器，实现IDiskConverter即可自定义
     */
    @Override
    public IBBNetwork setCacheDiskConverter(IDiskConverter converter) {
        cacheClient.setCacheDiskConverter(converter);
        return this;
    }

    /**
     * 设置文件系统实现类
     *
     * @param system 操作文件实现类
     */
    @Override
    public IBBNetwork setCacheFileSystemImpl(FileSystem system) {
        cacheClient.setCacheFileSystemImpl(system);
        return this;
    }

    /**
     * 设置公共请求头
     *
     * @param customHeader 公共请求头
     */
    @Override
    public IBBNetwork addCustomHeader(BaseHeader customHeader) {
        // Replaces any header set earlier instead of merging; passing null clears it.
        mCustomHeader = customHeader;
        return this;
    }


    /**
     * 获取公共请求头
     *
     * @return 公共请求头
     */
    @Override
    public BaseHeader getCustomHeader() {
        return mCustomHeader;
    }

    /**
     * 设置会话保持
     */
    @Override
    public IBBNetwork setCookie(boolean isCookie) {
        if (isCookie) {
            // Passing false leaves any cookie jar installed earlier in place. This overload
            // persists cookies in preferences built from the module context.
            httpClient.cookie(new PersistentCookieJar(
                    BBModuleManager.getContext(),
                    new SetCookieCache(),
                    new SharedPrefsCookiePersistor(BBModuleManager.getContext())
            ));
        }
        return this;
    }

    /**
     * 设置会话保持
     *
     * @param preferences 存放Cookie的SharedPreferences
     */
    @Override
    public IBBNetwork setCookie(boolean isCookie, SharedPreferences preferences) {
        if (isCookie) {
            // Same as the single-argument version, but cookies are persisted in the caller's
            // SharedPreferences.
            httpClient.cookie(new PersistentCookieJar(
                    BBModuleManager.getContext(),
                    new SetCookieCache(),
                    new SharedPrefsCookiePersistor(preferences)
            ));
        }
        return this;
    }

    /**
     * 设置是否对url加密
     *
     * @param encrypt 加密类型
     * @return 加密类型
     */
    @Override
    public IBBNetwork setEncryptType(EncryptTypeEnum encrypt) {
        // Only stored and read back through getEncryptTypeEnum(); defaults to XXTEA.
        mEncrypt = encrypt;
        return this;
    }

    /**
     * 是否对url加密
     *
     * @return 加密类型
     */
    @Override
    public EncryptTypeEnum getEncryptTypeEnum() {
        return mEncrypt;
    }

    /**
     * 是否对敏感信息获取
     *
     * @param shielded true：不获取，false：获取
     */
    @Override
    public IBBNetwork shieldedInformationAcquisition(boolean shielded) {
        // A static setting on Header, so it affects every instance, not just this tag.
        Header.setShieldedInformationAcquisition(shielded);
        return this;
    }

    /**
     * 设置公共请求头
     *
     * @param headers 公共请求头
     */
    @Override
    public IBBNetwork setHeaders(Map<String, String> headers) {
        // addInterceptor skips CommonHeaderInterceptor instances, so this interceptor is added
        // to the client directly.
        httpClient.addInterceptor(new CommonHeaderInterceptor.Builder()
                .addHeaderMapParams(headers)
                .build());
        return this;
    }


    /**
     * 添加拦截器
     *
     * @param interceptor 拦截器
     */
    @Override
    public IBBNetwork addInterceptor(Interceptor interceptor) {
        // Null is ignored. The exact CommonHeaderInterceptor class is dropped by comparing class
        // names, so header interceptors must come in through setHeaders; subclasses have different
        // names and are added.
        if (interceptor != null) {
            if (!interceptor.getClass().getName().equals(CommonHeaderInterceptor.class.getName()))
                httpClient.addInterceptor(interceptor);
        }
        return this;
    }

    /**
     * 添加网络拦截器
     *
     * @param interceptor 拦截器
     */
    @Override
    public IBBNetwork addNetworkInterceptor(Interceptor interceptor) {
        // Network interceptors are passed through with no null or type filtering.
        httpClient.addNetworkInterceptor(interceptor);
        return this;
    }

    /**
     * 设置DNS
     *
     * @param dns Dns
     */
    @Override
    public IBBNetwork setDns(Dns dns) {
        httpClient.dns(dns);
        return this;
    }

    /**
     * 设置代理
     *
     * @param proxy Proxy
     */
    @Override
    public IBBNetwork setProxy(Proxy proxy) {
        httpClient.proxy(proxy);
        return this;
    }

    /**
     * 设置连接超时
     *
     * @param connectTimeout 单位秒
     */
    @Override
    public IBBNetwork setConnectTimeout(long connectTimeout) {
        // The three timeouts are always taken as seconds: setConnectTimeout(15) gives a 15-second
        // connect timeout.
        httpClient.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        return this;
    }

    /**
     * 设置写操作将超时的默认超时断开
     *
     * @param writeTimeout 单位 秒
     */
    @Override
    public IBBNetwork setWriteTimeout(long writeTimeout) {
        httpClient.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        return this;
    }

    /**
     * 设置读操作将超时。
     *
     * @param readTimeout 单位 秒
     */
    @Override
    public IBBNetwork setReadTimeout(long readTimeout) {
        httpClient.readTimeout(readTimeout, TimeUnit.SECONDS);
        return this;
    }

    /**
     * 添加自动重定向
     *
     * @param followRedirects 是否跟随重定向
     */
    @Override
    public IBBNetwork followRedirects(boolean followRedirects) {
        httpClient.followRedirects(followRedirects);
        return this;
    }

    /**
     * 添加自动重定向
     *
     * @param followProtocolRedirects 是否跟随http与https之间的重定向
     */
    @Override
    public IBBNetwork followSslRedirects(boolean followProtocolRedirects) {
        // Controls only redirects that switch between http and https; plain redirects are set with
        // followRedirects.
        httpClient.followSslRedirects(followProtocolRedirects);
        return this;
    }

    /**
     * 主机名校验
     */
    @Override
    public IBBNetwork hostnameVerifier(HostnameVerifier hostnameVerifier) {
        httpClient.hostnameVerifier(hostnameVerifier);
        return this;
    }

    /**
     * 设置HTTPS证书
     */
    @Override
    public IBBNetwork setSslSocketFactory() {
        // Without certificates, the socket factory and trust manager are whatever SSLUtils
        // provides by default.
        SSLUtils.SSLParams sslParams = SSLUtils.getSslSocketFactory();
        httpClient.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
        return this;
    }

    /**
     * 设置信任的证书
     *
     * @param certificates 证书
     */
    @Override
    public IBBNetwork setSslSocketFactory(InputStream... certificates) {
        // Trusts the given certificate streams for server verification.
        SSLUtils.SSLParams sslParams = SSLUtils.getSslSocketFactory(certificates);
        httpClient.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
        return this;
    }

    /**
     * 对https链接做双向认证
     *
     * @param bksFile      证书
     * @param password     密码
     * @param certificates 证书
     */
    @Override
    public IBBNetwork setSslSocketFactory(InputStream bksFile, String password, InputStream... certificates) {
        // Two-way authentication: the BKS keystore and its password supply the client identity,
        // and the certificate streams verify the server.
        SSLUtils.SSLParams sslParams = SSLUtils.getSslSocketFactory(bksFile, password, certificates);
        httpClient.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
        return this;
    }

    /**
     * httpClient.eventListenerFactory()
     */
    @Override
    public IBBNetwork setEventListenerFactory(EventListener.Factory factory) {
        httpClient.eventListenerFactory(factory);
        return this;
    }

    /**
     * 添加转换器工厂
     */
    @Override
    public IBBNetwork addConverterFactory(Converter.Factory factory) {
        // Converter factories are applied in the order they are added. Retrofit tries them in that
        // order, so a catch-all converter must come last.
        retrofitClient.addConverterFactory(factory);
        return this;
    }

    /**
     * 添加请求适配器工厂
     */
    @Override
    public IBBNetwork addCallAdapterFactory(CallAdapter.Factory adapterFactory) {
        retrofitClient.addCallAdapterFactory(adapterFactory);
        return this;
    }

    /**
     * 获取okhttp客户端
     *
     * @return OkHttpClient
     */
    public OkHttpClient getGlobalHttpClient() {
        return httpClient.getOkHttpClient();
    }

    /**
     * 获取默认Retrofit客户端
     *
     * @return Retrofit
     */
    private Retrofit getGlobalRetrofit() {
        // A null client tells buildRetrofit to fall back on this instance's HttpClient, which is
        // always passed with it.
        return getGlobalRetrofit(null);
    }

    /**
     * 获取Retrofit客户端
     *
     * @return Retrofit
     */
    private Retrofit getGlobalRetrofit(OkHttpClient client) {
        // Builds a Retrofit on each call from the current settings, so changes made before
        // create() show up in the services it returns.
        return retrofitClient.buildRetrofit(client, httpClient);
    }


    /***
     * 获取编译时通过注解或者运行时通过代理动态生成的网络请求接口对象
     *
     * @param service 网路请求接口
     * @return 接口对象
     */
    @Override
    public <T> T create(final Class<T> service) {
        return create(service, null);
    }

    /***
     * 创建数据Api服务类
     *
     * @param service 网路请求接口
     * @return 接口对象
     */
    @Override
    public <T> T create(final Class<T> service, OkHttpClient client) {
        // Validation runs first, so a bad service class fails with IllegalArgumentException before
        // any Retrofit is built.
        validateServiceInterface(service);
        return getGlobalRetrofit(client).create(service);
    }

    /**
     * Logs setup mistakes in the converter list without throwing. The scan stops at the first
     * repeated factory class name, and the last name collected so far must be
     * GsonConverterFactory. For the list A, B, A, the scan stops at the second A with names [A,
     * B], so B is checked as the last converter.
     */
    private void validateConverter(Retrofit retrofit) {
        // Both checks run only when isShowLog is true.
        if (retrofit == null || !isShowLog) return;
        List<Converter.Factory> factories = retrofit.converterFactories();
        List<String> names = new ArrayList<>();
        String Factoryname;
        for (Converter.Factory factory : factories) {
            Factoryname = factory.getClass().getName();
            if (names.contains(Factoryname)) {
                L.e("bbnetwork", "converter【" + Factoryname + "】已存在");
                break;
            } else {
                names.add(Factoryname);
            }
        }
        if (!"retrofit2.converter.gson.GsonConverterFactory".equals(names.get(names.size() - 1))) {
            L.e("bbnetwork", "兜底converter【retrofit2.converter.gson.GsonConverterFactory】必须最后加！！！");
        }
    }

    private void validateInterceptor() {
        if (!isShowLog) return;
        boolean isFlag = false;
        // Reads the application interceptors of the built client and matches on canonical class
        // name, so a subclass of CommonHeaderInterceptor does not count.
        List<Interceptor> interceptors = httpClient.getOkHttpClient().interceptors();
        for (Interceptor interceptor : interceptors) {
            if (CommonHeaderInterceptor.class.getCanonicalName()
                    .equals(interceptor.getClass().getCanonicalName())) {
                isFlag = true;
                break;
            }
        }
        if (!isFlag) {
            L.e("bbnetwork", "必须添加CommonHeaderInterceptor拦截器");
        }
    }


    /**
     * 检测接口是否规范
     *
     * @param service 接口服务类
     */
    private <T> void validateServiceInterface(Class<T> service) {
        // Stricter than a plain proxy needs: the service must be a non-null interface that extends
        // no other interface. An interface inheriting from a base API interface is rejected.
        if (service == null) {
            throw new IllegalArgumentException("API class can not be null.");
        }
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    @Override
    public String toString() {
        return "BBNetworkImpl{" +
                "mEncrypt=" + mEncrypt +
                ", isShowLog=" + isShowLog +
                ", httpClient=" + httpClient +
                ", retrofitClient=" + retrofitClient +
                ", cacheClient=" + cacheClient +
                ", mTag='" + mTag + '\'' +
                '}';
    }

}
