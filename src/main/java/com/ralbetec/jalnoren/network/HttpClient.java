/*
 * Wraps an OkHttpClient.Builder that callers configure through chained setters and then turn into
 * a client with getOkHttpClient. getInstance gives one shared wrapper with 10-second timeouts, and
 * getNewInstance gives an independent one. getOkHttpClient reads the current CacheClient cache
 * mode and adds the matching interceptors, plus a disk cache in DEFAULT mode. It then always adds
 * the common-header and server-setting interceptors before building. The builder is mutable state
 * that persists across calls, so the add methods skip duplicates by class name. Without that,
 * repeated builds would stack identical interceptors.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.interceptor.CacheInterceptor;
import com.ralbetec.jalnoren.network.interceptor.CommonHeaderInterceptor;
import com.ralbetec.jalnoren.network.interceptor.NoCacheInterceptor;
import com.ralbetec.jalnoren.network.interceptor.ServerSettingInterceptor;
import com.ralbetec.jalnoren.network.interceptor.SpecialCacheHeaderInterceptor;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.io.FileSystem;

/**
 * <p><b>Description:</b> Okhttp封装类 </p>
 */

class HttpClient {


    /***********************************okhttp静态常量**********************************/
    /**
     * 默认读取时间
     */
    private static final int defaultReadTimeout = 10;
    /**
     * 默认写入时间
     */
    private static final int defaultWriteTimeout = 10;
    /**
     * 默认连接时间
     */
    private static final int defaultConnectTimeout = 10;
    /**
     * 缓存最小容量（5MB）
     */
    private static final long RXHTTP_MIN_CACHE_SIZE = 5242880L;

    /**
     * httpClient构造器
     */
    private OkHttpClient.Builder builder;

    /*********************************************************************************
     **************************************单例******************************************
     *********************************************************************************/

    private volatile static HttpClient instance = null;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance. The lock ensures only one HttpClient is created even when threads race.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a separate wrapper that is not shared. Its builder comes from a default
     * OkHttpClient, so the 10-second timeouts set in the private constructor are not applied here.
     */
    public static HttpClient getNewInstance() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        return new HttpClient(builder);
    }

    private HttpClient() {
        builder = new OkHttpClient.Builder();
        builder.readTimeout(defaultReadTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(defaultWriteTimeout, TimeUnit.SECONDS);
        builder.connectTimeout(defaultConnectTimeout, TimeUnit.SECONDS);
    }

    private HttpClient(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    /*********************************************************************************
     ****************************************拦截器****************************************
     *********************************************************************************/
    /**
     * 正常拦截器  // 设置自定义的拦截器
     *
     * @param interceptor 拦截器
     * @return okhttpClient
     */
    public synchronized HttpClient addInterceptor(Interceptor interceptor) {
        // A null interceptor is silently ignored so callers can chain without checks.
        if (interceptor == null) {
            return this;
        }
        // Duplicates are rejected first by equals and then by class name. For example, a second
        // CacheInterceptor with a different cache time is dropped and the first one stays in
        // effect.
        if (builder.interceptors().contains(interceptor)) {
            return this;
        }
        for (Interceptor temp : builder.interceptors()) {
            if (temp.getClass().getName().equals(interceptor.getClass().getName())) {
                return this;
            }
        }
        builder.addInterceptor(interceptor);
        return this;
    }

    /**
     * 网络拦截器 // 添加网络拦截器
     *
     * @param networkInterceptor 拦截器
     * @return okhttpClient
     */
    public synchronized HttpClient addNetworkInterceptor(Interceptor networkInterceptor) {
        // Same duplicate rules as addInterceptor, applied to the network interceptor list.
        if (networkInterceptor == null) {
            return this;
        }
        if (builder.networkInterceptors().contains(networkInterceptor)) {
            return this;
        }
        for (Interceptor temp : builder.networkInterceptors()) {
            if (temp.getClass().getName().equals(networkInterceptor.getClass().getName())) {
                return this;
            }
        }
        builder.addNetworkInterceptor(networkInterceptor);
        return this;
    }

    /**
     * @return okhttpClient
     */
    public OkHttpClient getOkHttpClient() {

        // The mode is read on every call, so each build reflects the current CacheClient setting.
        // Interceptors added by earlier builds remain on the builder, though.
        CacheMode cacheMode = CacheClient.getInstance().getCacheMode();

        switch (cacheMode) {
            case NO_CACHE:
                addNetworkInterceptor(new NoCacheInterceptor());
                break;
            case DEFAULT:
                // The disk cache is created once per wrapper and reused by later builds in DEFAULT
                // mode.
                if (cache == null) {
                    File cacheFile = new File(BBModuleManager.getContext().getCacheDir(), "rxHttpCacheData");
                    if (cacheFile.isDirectory() && !cacheFile.exists()) {
                        cacheFile.mkdirs();
                    }
                    FileSystem fileSystem = CacheClient.getInstance().getFileSystem();
                    if (fileSystem == null) {
                        // The size is at least 5 MB. If the configured maximum is 1048576 bytes,
                        // max() still yields 5242880.
                        cache = new Cache(cacheFile, Math.max(RXHTTP_MIN_CACHE_SIZE, BBNetwork.getInstance().getCacheMaxSize()));
                    } else {
                        // 带FileSystem参数的Cache构造函数不能直接访问，
                        // 为了给cache设置自定的文件系统，需要通过反射实例该对象。
                        try {
                            //通过反射获取cache
                            Constructor<Cache> constructor = Cache.class.getDeclaredConstructor(File.class, long.class, FileSystem.class);
                            constructor.setAccessible(true);
                            cache = constructor.newInstance(cacheFile, Math.max(RXHTTP_MIN_CACHE_SIZE, BBNetwork.getInstance().getCacheMaxSize()), fileSystem);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } finally {
                            // Any reflective failure is printed and swallowed, leaving cache null.
                            // The plain constructor then supplies a cache on the default file
                            // system, so DEFAULT mode always ends up with a non-null cache.
                            if (cache == null) {
                                cache = new Cache(cacheFile, Math.max(RXHTTP_MIN_CACHE_SIZE, BBNetwork.getInstance().getCacheMaxSize()));
                            }
                        }
                    }
                }
                // addNetworkInterceptor returns this wrapper, so cache(cache) sets the disk cache
                // on the same builder. This also replaces any cache passed earlier through
                // cache().
                addNetworkInterceptor(new CacheInterceptor(CacheClient.getInstance().getCacheTime())).cache(cache);
                break;
            // All of these modes share one setup: a NoCacheInterceptor on the network side and a
            // SpecialCacheHeaderInterceptor on the application side.
            case FIRSTREMOTE:
            case FIRSTREMOTEWITHCACHECHECK:
            case FIRSTCACHE:
            case ONLYREMOTE:
            case ONLYCACHE:
            case CACHEANDREMOTE:
            case CACHEANDREMOTEDISTINCT:
            case SPECIALCACHE:
                addNetworkInterceptor(new NoCacheInterceptor());
                addInterceptor(new SpecialCacheHeaderInterceptor());
                break;
        }

        // Both are added in every mode, after the mode-specific interceptors on the first build.
        // Later builds skip them because their classes are already present.
        addInterceptor(new CommonHeaderInterceptor());
        addInterceptor(new ServerSettingInterceptor());
        // build() takes a snapshot of the builder, so setter calls made afterwards only affect
        // clients built later.
        return builder.build();
    }

    /*********************************************************************************
     ************************************okhttp配置相关设置*******************************
     *********************************************************************************/
    // 配置缓存
    private Cache cache;

    /**
     * Only the builder is updated, not the cache field. In DEFAULT mode getOkHttpClient overwrites
     * this with its own cache.
     */
    public HttpClient cache(Cache cache) {
        builder.cache(cache);
        return this;
    }

    public HttpClient connectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    // 设置cookie
    public HttpClient cookie(CookieJar cookieJar) {
        builder.cookieJar(cookieJar);
        return this;
    }

    // 设置dns
    public HttpClient dns(Dns dns) {
        builder.dns(dns);
        return this;
    }

    //设置监听
    public HttpClient eventListenerFactory(EventListener.Factory eventListenerFactory) {
        // A null factory is ignored, so the builder keeps whatever listener factory it already
        // had.
        if (eventListenerFactory == null) {
            return this;
        }
        builder.eventListenerFactory(eventListenerFactory);
        return this;
    }

    // 设置是否允许重定向
    public HttpClient followRedirects(boolean followRedirects) {
        builder.followRedirects(followRedirects);
        return this;
    }

    // 设置是否允许SSL连接重定向
    public HttpClient followSslRedirects(boolean followProtocolRedirects) {
        builder.followSslRedirects(followProtocolRedirects);
        return this;
    }

    // 设置域名验证
    public HttpClient hostnameVerifier(HostnameVerifier hostnameVerifier) {
        builder.hostnameVerifier(hostnameVerifier);
        return this;
    }

    // 设置okhttp代理等
    public HttpClient proxy(Proxy proxy) {
        builder.proxy(proxy);
        return this;
    }

    // 读取超时时间设置
    public HttpClient readTimeout(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        return this;
    }

    // 设置SSL连接工厂
    public HttpClient sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        // The trust manager is passed together with the socket factory, so OkHttp validates
        // certificates with the given manager.
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        return this;
    }

    // 写入超时设置；
    public HttpClient writeTimeout(long timeout, TimeUnit unit) {
        builder.writeTimeout(timeout, unit);
        return this;
    }
}
