/*
 * Picks API hosts for request retries. A fixed list holds the default world API host first and
 * three further hosts, and every retry goes to the last of them. canRetry and getRetryHost agree,
 * so once a URL already contains that last host, no further retry is offered.
 */
package com.jalnoren.net;

import android.text.TextUtils;

import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

/**
 * 域名测试
 *
 */
public class KidsHostTester {

    private volatile static KidsHostTester INSTANCE;

    private final int defaultGroup = 0;

    /**
     * Index 0 is the default host and index 3 the retry host. Matching is by substring, so any URL
     * containing the host string counts.
     */
    private final String[] hosts = new String[]{
            UrlUtil.getWorldApiHost(),
            "https://api-origin.example/",
            "https://api-ws.example/",
            "https://api-ali.example/"
    };

    private KidsHostTester() {
    }

    public static KidsHostTester getInstance() {
        if (INSTANCE == null) {
            synchronized (KidsHostTester.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KidsHostTester();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 是否能用于重试
     * 阿里节点请求失败时，不能重试了
     */
    public boolean canRetry(String oldHost) {
        if (TextUtils.isEmpty(oldHost)) {
            return false;
        }
        // Example: an empty URL, or one containing hosts[3], gives false, while a URL on hosts[1]
        // gives true.
        return !oldHost.contains(hosts[3]);
    }

    /**
     * 获取重试域名
     */
    public String getRetryHost(String oldHost) {
        if (TextUtils.isEmpty(oldHost)) {
            return null;
        }
        if (oldHost.contains(hosts[3])) {
            return null;
        }

        KidsLogUtil.d(KidsLogTag.Network, "【域名测试】请求重试域名=" + hosts[3]);
        return hosts[3];
    }

    /**
     * 获取默认域名
     */
    public String getHost() {
        return hosts[defaultGroup];
    }

    /**
     * 是否是默认域名
     */
    public boolean isDefaultHost(String oldHost) {
        return !TextUtils.isEmpty(oldHost) && oldHost.contains(hosts[defaultGroup]);

    }
}
