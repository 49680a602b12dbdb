/*
 * Looks up the DNS servers of the active Wi-Fi or mobile network and keeps them as one joined
 * string in a lazily created singleton. Later calls return that cached string until a NET_WIFI
 * event on KidsRxBus clears it, and then the next call queries ConnectivityManager again. Older
 * platforms, other network types and runtime failures all yield an empty string instead of an
 * exception.
 */
package com.jalnoren.color.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：单例管理器对象
 */
public class HttpDnsHelper {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile HttpDnsHelper httpDnsHelper;
    // DNS server
    private String             lastDnsServer = "";

    private HttpDnsHelper() {
        // Registered once, at construction. Each NET_WIFI event empties the cache, so the next
        // lookup after a network change is fresh.
        KidsRxBus.register(this, KidsEvent.NET_WIFI, o -> lastDnsServer = "");
    }

    public static HttpDnsHelper getInstance() {
        if (httpDnsHelper == null) {
            // The lock is the PackageDownloadManager class object. The second null check stops two
            // racing threads from both constructing an instance.
            synchronized (PackageDownloadManager.class) {
                if (httpDnsHelper == null) {
                    httpDnsHelper = new HttpDnsHelper();
                }
            }
        }
        return httpDnsHelper;
    }

    @WorkerThread
    public synchronized String getDnsServer(Context context, String splitStr) {
        // getActiveNetwork needs API 23, so earlier versions return empty and cache nothing.
        if (Build.VERSION.SDK_INT < 23) {
            return "";
        }
        if (!TextUtils.isEmpty(lastDnsServer)) {
            KidsLogUtil.d(KidsLogTag.Network, "PackageDownEvent 直接网络返回 lastDnsServer=%s", lastDnsServer);
            return lastDnsServer;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo        networkInfo          = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                LinkProperties      linkProps = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
                if (linkProps != null) {
                    List<InetAddress> inetAddresses = linkProps.getDnsServers();
                    List<String>      dnsList       = new ArrayList<>();
                    for (InetAddress inetAddress : inetAddresses) {
                        dnsList.add(inetAddress.getHostAddress());
                    }
                    lastDnsServer = String.join(splitStr, dnsList);
                    KidsLogUtil.i(KidsLogTag.Network, "PackageDownEvent 获取最新的 lastDnsServer=%s", lastDnsServer);
                    return lastDnsServer;
                }
            }
        } catch (RuntimeException ex) {
            // Runtime failures from the system service, such as a SecurityException, also produce
            // empty and leave the cache as it was.
            return "";
        }
        return "";
    }
}
