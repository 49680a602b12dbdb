/*
 * Reports the device's current DNS servers as one string joined by a caller-given separator, and
 * caches it in a lazily created singleton. Every call returns the cached string until the NET_WIFI
 * bus event empties it. The next call after that reads the link properties of the active network
 * again.
 */
package com.jalnoren.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取 DNS 地址
 */
public class HttpDnsHelper {
    private volatile static HttpDnsHelper httpDnsHelper;
    private String lastDnsServer = "";

    private HttpDnsHelper() {
        // Registration happens once, when the singleton is built; the handler only empties the
        // cache and leaves the lookup to the next getDnsServer call.
        KidsRxBus.register(this, KidsEvent.NET_WIFI, o -> lastDnsServer = "");
    }

    public static HttpDnsHelper getInstance() {
        if (httpDnsHelper == null) {
            synchronized (PackageDownloadManager.class) {
                if (httpDnsHelper == null) {
                    httpDnsHelper = new HttpDnsHelper();
                }
            }
        }
        return httpDnsHelper;
    }

    /**
     * 获取系统当前的DNS
     *
     * @param context   上下文
     * @param separator 多个DNS的分隔符
     * @return 当前的DNS
     */
    @WorkerThread
    public synchronized String getDnsServer(Context context, String separator) {
        // ConnectivityManager.getActiveNetwork, used below, exists only from API 23, so older
        // devices always get "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0以下不获取
            return "";
        }
        // An empty cache means either no lookup yet or a lookup that found no servers, because
        // joining an empty list gives ""; both cases query again.
        if (!TextUtils.isEmpty(lastDnsServer)) { // 如果不是网络变更事件，拿上一次的DNS
            KidsLogUtil.d(KidsLogTag.Network, "PackageDownEvent 直接网络返回 lastDnsServer=%s", lastDnsServer);
            return lastDnsServer;
        }
        ConnectivityManager cm;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm.getActiveNetworkInfo();
            if (active != null) {
                // Only a connected Wi-Fi or mobile network is read; any other network, or null
                // LinkProperties, falls through to "" and leaves the cache unchanged.
                if (active.isConnected()
                        && (active.getType() == ConnectivityManager.TYPE_WIFI
                        || active.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    LinkProperties prop = cm.getLinkProperties(cm.getActiveNetwork());
                    if (prop != null) {
                        List<InetAddress> inetAddress = prop.getDnsServers();
                        List<String> dnsServerList = new ArrayList<>();
                        for (InetAddress address : inetAddress) {
                            dnsServerList.add(address.getHostAddress());
                        }
                        lastDnsServer = String.join(separator, dnsServerList);
                        KidsLogUtil.i(KidsLogTag.Network, "PackageDownEvent 获取最新的 lastDnsServer=%s", lastDnsServer);
                        return lastDnsServer;
                    }
                }
            }
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }
}
