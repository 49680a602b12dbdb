/*
 * Keeps one network configuration object per string tag and hands it out through static getters,
 * creating it lazily on first request. Instances live in a concurrent map keyed by tag; the
 * reserved default tag is reachable only through the no-argument getter, and tagged getters return
 * null for it. Creation goes through one guarded path, so concurrent first calls for the same tag
 * end up sharing a single instance. Later calls return the cached object unchanged until release()
 * empties the map.
 */
package com.ralbetec.jalnoren.network;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * 网络请求管理类，支持多个BaseUrl
 * <p>
 * 整个网络框架是架构在okhttp,rxjava,retrofit以及rxcache基础之上
 * 网络框架使用的设计模式主要是观察者（rxjava）和建造者
 */
public class BBNetwork {
    /**
     * 默认Tag，可让用户通过"getInstance()"获取的BBNetwork实例
     */
    private static final String TAG_DEFAULT = "default_tag_none";
    /**
     * 单例集合
     */
    private static ConcurrentHashMap<String, BBNetworkImpl> mNetworkImplMap = new ConcurrentHashMap<>();

    /**
     * 获取调用BBNetwork实例
     *
     * @return {@link BBNetworkImpl()}
     */
    public static IBBNetwork getInstance() {
        // The default tag always builds the no-argument implementation, which reuses the shared
        // client singletons.
        return checkOrCreateNetworkImpl(TAG_DEFAULT, null);
    }

    /**
     * 根据tag来获取调用BBNetwork实例
     *
     * @return {@link BBNetworkImpl()}
     */
    public static IBBNetwork getInstance(String tag) {
        // Callers cannot claim the reserved tag: getInstance("default_tag_none") returns null
        // instead of the default instance. A null tag reaches ConcurrentHashMap.get, which throws
        // NullPointerException.
        if (isIlLegalTag(tag)) return null;
        return checkOrCreateNetworkImpl(tag, null);
    }

    /**
     * 根据baseUrl来获取调用BBNetwork实例
     *
     * @return {@link BBNetworkImpl()}
     */
    public static IBBNetwork getInstance(String tag, String baseUrl) {
        if (isIlLegalTag(tag)) return null;
        // The baseUrl only matters when this tag is created; if the tag already exists, the stored
        // instance is returned and baseUrl is ignored.
        return checkOrCreateNetworkImpl(tag, baseUrl);
    }

    /**
     * 释放单列资源
     *
     * @param tag 标识
     */
    private static void release(String tag) {
        mNetworkImplMap.remove(tag);
    }

    /**
     * 退出时，释放数据
     */
    public static void release() {
        // Clears every tag, including the default; the next getInstance call creates fresh
        // implementation objects.
        mNetworkImplMap.clear();
    }

    /**
     * 构造参数
     *
     * @return {@link BBNetworkImpl()}
     * @unuseed 推荐使用{@link BBNetwork#getInstance()}
     */
    public static IBBNetwork build(String tag) {
        return getInstance(tag);
    }

    /**
     * 构造参数
     *
     * @return {@link BBNetworkImpl()}
     * @unuseed 推荐使用{@link BBNetwork#getInstance()}
     */
    public static IBBNetwork build(String tag, String baseUrl) {
        return getInstance(tag, baseUrl);
    }


    /**
     * 判断当前标签是否不合法
     *
     * @param tag 标签
     * @return 是则为不合法，反之
     */
    private static boolean isIlLegalTag(String tag) {
        return TAG_DEFAULT.equals(tag);
    }

    /**
     * 查看或者创建一个网络服务实现类{@link BBNetworkImpl}
     * <p>
     * 对象的创建使用双重校验以及双重验证，保证多线程调用的安全性
     *
     * @param tag 标识
     * @return {@link BBNetworkImpl()}
     */
    private static IBBNetwork checkOrCreateNetworkImpl(String tag, String baseUrl) {
        // Double-checked lookup: the unlocked read serves the common case, and the second read
        // under the class lock stops two threads that both saw null from each creating and storing
        // an instance.
        BBNetworkImpl networkImpl = mNetworkImplMap.get(tag);
        if (networkImpl == null) {
            synchronized (BBNetwork.class) {
                networkImpl = mNetworkImplMap.get(tag);
                if (networkImpl == null) {
                    // The default tag uses the no-argument constructor; other tags get their own
                    // HTTP client, plus a base URL when one was given.
                    if (TAG_DEFAULT.equals(tag)) {
                        networkImpl = new BBNetworkImpl();
                    } else {
                        if (baseUrl == null) {
                            networkImpl = new BBNetworkImpl(tag);
                        } else {
                            networkImpl = new BBNetworkImpl(tag, baseUrl);
                        }
                    }
                    mNetworkImplMap.put(tag, networkImpl);
                }
            }
        }

        return networkImpl;
    }

    /**
     * 构造函数
     */
    private BBNetwork() {
    }

    /**
     * 获取客户端okhttp
     */
    public static OkHttpClient getGlobalHttpClient() {
        // Reads the HttpClient singleton directly, not the client of any tagged instance.
        return HttpClient.getInstance().getOkHttpClient();
    }
}
