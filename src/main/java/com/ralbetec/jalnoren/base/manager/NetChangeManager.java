/*
 * Reports the current network type and passes changes on to listeners. A connectivity broadcast
 * receiver, installed by register and removed by unRegister, computes the state on each broadcast
 * as NET_TYPE_NONE, NET_TYPE_WIFI or NET_TYPE_TRAFFIC and hands it to every registered listener.
 * The state check first asks whether a usable network is active, then whether Wi-Fi is connected
 * or connecting. Any other active network counts as traffic.
 */
package com.ralbetec.jalnoren.base.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.RequiresPermission;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 网络状态获取
 *
 **/
public class NetChangeManager {
    public static final int NET_TYPE_NONE = 3;//无网络
    public static final int NET_TYPE_WIFI = 1;//wifi
    public static final int NET_TYPE_TRAFFIC = 2;//流量

    private static NetChangeManager INSTANCE = new NetChangeManager();

    /**
     * Non-null while a receiver is registered; register and unRegister use it to avoid registering
     * twice.
     */
    NetworkChang networkChang;

    List<NetWorkChangeListener> listenerList = new CopyOnWriteArrayList<>();

    /**
     * @return 返回当前网络状态
     */
    private int getNetState() {
        // Order matters here: Wi-Fi is checked only once some network is active, so a Wi-Fi link
        // that is still connecting, with no other active network, reports NONE.
        if (!isNetActive()) {
            return NET_TYPE_NONE;
        }
        if (isWiFiActive()) {
            return NET_TYPE_WIFI;
        }
        // Ethernet, VPN and any other active non-Wi-Fi network end up here along with cellular.
        return NET_TYPE_TRAFFIC;
    }

    /**
     * @return 是否有wifi、vpn、蜂窝或以太网连接
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    private static boolean isConnectedForStrangeDevice() {
        ConnectivityManager cm = (ConnectivityManager)
                BBHelper.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                //某些异常平板此处可能为空
                NetworkCapabilities nw = cm.getNetworkCapabilities(network);
                if (nw != null) {
                    // Counts the active network as connected when it uses any of these four
                    // transports, without requiring the validated capability.
                    return nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || nw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            || nw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || nw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                } else {
                    return false;
                }
            } else {
                //noinspection deprecation
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        }

        return false;
    }


    @SuppressLint("MissingPermission")
    private static boolean isNetActive() {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    BBHelper.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                //某些异常平板此处可能为空
                NetworkCapabilities nw = cm.getNetworkCapabilities(network);
                if (nw != null) {
                    // On Android M and later, a network must offer internet and be validated by
                    // the system. A network that is not validated still counts if its transport is
                    // Wi-Fi, VPN, cellular or Ethernet.
                    boolean isactive = nw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && nw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    if (isactive) {
                        return true;
                    }
                    //上面判定不通过时，再按连接类型判定
                    return isConnectedForStrangeDevice();
                } else {
                    return false;
                }
            } else {
                //noinspection deprecation
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Before Android M, only the connected state of the deprecated active NetworkInfo
                // is checked.
                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            // Any exception reports that no network is active.
            e.printStackTrace();
        }
        return false;
    }

    public void addListener(NetWorkChangeListener listener) {
        // Null listeners and listeners already in the list are ignored, so each listener is
        // notified once per change.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    /**
     * @return 当前APP是否是wifi网络（已连接或正在连接）
     */
    @SuppressLint("MissingPermission")
    public boolean isWiFiActive() {
        try {
            Object systemService =
                    BBHelper.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);//获取网络服务
            if (systemService == null) {
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
            // Queries the Wi-Fi network info directly rather than the active network, so Wi-Fi
            // still counts when another network is the active one. Any exception gives false.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 开始注册网络广播变化
     */
    public void register() {
        // Returns early when already registered, so the receiver is never registered twice.
        if (networkChang != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChang = new NetworkChang();
        try {
            // Registration failures are ignored, and networkChang has already been assigned at
            // this point, so later register calls still return early.
            BBHelper.getAppContext().registerReceiver(networkChang, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * 取消注册网络广播变化
     */
    public void unRegister() {
        if (networkChang != null) {
            // Clearing the field lets a later register call install a fresh receiver.
            BBHelper.getAppContext().unregisterReceiver(networkChang);
            networkChang = null;
        }
    }

    public static NetChangeManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 返回当前的网络状态，已文字形式返回
     */
    public String getNetString() {
        int state = getNetState();
        if (state == NET_TYPE_WIFI) {
            return "WIFI";
        } else if (state == NET_TYPE_TRAFFIC) {
            return "数据网络";
        } else {
            return "无网络";
        }
    }

    class NetworkChang extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {//网络状态监听
            try {
                // The logged text and the state passed to listeners come from two separate network
                // queries.
                LogUtil.d("BBHelper", "网络发送变化：" + getNetString());
                int state = getNetState();
                List<NetWorkChangeListener> list = listenerList;
                if (list != null && list.size() > 0) {
                    // A single try covers the whole loop, so an exception from one listener ends
                    // delivery of this broadcast to the listeners after it.
                    for (NetWorkChangeListener listener : listenerList) {
                        listener.onNetChange(context, intent, state);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网络变化
     */
    public interface NetWorkChangeListener {
        /**
         * state is one of the NET_TYPE constants.
         */
        void onNetChange(Context context, Intent intent, int state);
    }

    public void removeListener(NetWorkChangeListener listener) {
        listenerList.remove(listener);
    }
}
