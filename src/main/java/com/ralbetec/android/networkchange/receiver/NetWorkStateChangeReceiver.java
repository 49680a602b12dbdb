/*
 * Handles the connectivity-change broadcast by scanning every network into a code: 0 none, 2
 * mobile only, 4 Wi-Fi only, 5 both. That code is scheduled as a Handler message one second later,
 * so a burst of broadcasts collapses into the last one. When the message fires, DelayHandler maps
 * 2 to state 2, 4 and 5 to state 1, and 0 to state 0. postNetState then forwards only a change
 * against the shared Constant.oldNetWorkState. The first matching broadcast each instance receives
 * is dropped.
 */
package com.ralbetec.android.networkchange.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.Constant;

import java.lang.ref.WeakReference;

public class NetWorkStateChangeReceiver extends BroadcastReceiver {
    private DelayHandler mDelayHandler;

    /**
     * Code of the message last scheduled, kept so the next broadcast can cancel it.
     */
    private int mLastResult;

    public NetWorkStateChangeReceiver() {
        // Handler() with no Looper argument binds to the constructing thread's Looper, so the
        // receiver must be created on a thread that has one.
        mDelayHandler = new DelayHandler(this);
    }

    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * 当切换网络时，会收到多次通知，这里处理几次通知属于异常情况，先不管
     */

    private boolean isFirst = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)) {
            // Skips only the very first matching broadcast for this instance; the flag is never
            // reset.
            if (!isFirst) {//过滤第一次，没有必要的广播
                isFirst = true;
                return;
            }
            // Stays 0 when no entry is a connected mobile or a Wi-Fi network, and when
            // getAllNetworks returns null.
            int result = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == connectivityManager) {
                return;
            }
            Network[] networks = connectivityManager.getAllNetworks();
            if (networks != null) {
                boolean mobileState = false;
                boolean wifiState = false;
                // The result depends on order, and the both-flags check lets either order reach 5.
                // Example: mobile first gives 2, then Wi-Fi makes it 5; Wi-Fi first gives 4, then
                // mobile makes it 5.
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    if (networkInfo != null) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                            mobileState = true;
                            if (wifiState) {//当wifi可用，手机流量也可用，取网络为最佳状态
                                result = 5;
                            } else {
                                result = 2;
                            }
                        }
                        // Wi-Fi entries count here without an isConnected check, unlike mobile
                        // ones.
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            wifiState = true;
                            if (mobileState) {//当wifi可用，手机流量也可用，取网络为最佳状态
                                result = 5;
                            } else {
                                result = 4;
                            }
                        }
                    }
                }
            }
            // The code doubles as the message what. The pending message for the previous code is
            // cancelled first. Example: 4 at t=0 and 5 at t=0.3 s leave only 5, handled near t=1.3
            // s, posting state 1.
            mDelayHandler.removeMessages(mLastResult);//避免过期态触发
            mDelayHandler.sendEmptyMessageDelayed(result, 1000);
            mLastResult = result;
        }
    }

    class DelayHandler extends Handler{

        WeakReference<NetWorkStateChangeReceiver> receiverRef;

        private DelayHandler(NetWorkStateChangeReceiver receiver) {
            receiverRef = new WeakReference<>(receiver);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (receiverRef == null) {
                return;
            }
            // Once the receiver has been collected, the weak reference is empty and the message is
            // dropped.
            NetWorkStateChangeReceiver receiver = receiverRef.get();
            if (receiver == null) {
                return;
            }

            // Any code other than 0, 2, 4 or 5 is ignored.
            switch (msg.what) {
                case 2:
                    triggerConnectMobile(receiver);
                    break;
                case 0:
                    triggerDisConnectNet(receiver);
                    break;
                case 4:
                    triggerConnectWifi(receiver);
                    break;
                case 5:
                    triggerConnectNet(receiver);
                    break;
            }
        }
    }
    /**
     * 真正的发送网络变化通知
     *
     * @param oldNetWorkState
     */
    public void postNetState(int oldNetWorkState) {
        // Same de-duplication as NetWorkCallBackReceiver, on the same Constant.oldNetWorkState, so
        // a state posted by either source suppresses the same state from the other.
        if (Constant.oldNetWorkState == oldNetWorkState) {
            return;
        }else {
            BBNetWorkChange.getInstance(BBModuleManager.getContext()).postNetState(Constant.oldNetWorkState,oldNetWorkState);
            Constant.oldNetWorkState = oldNetWorkState;
        }
    }

    private void connectMobile() {
        postNetState(2);
    }

    private void connectNet() {
        // Code 5, both networks, posts the Wi-Fi state 1, the same as connectWifi.
        postNetState(1);
    }

    private void connectWifi() {
        postNetState(1);
    }

    private void disConnectNet() {
        postNetState(0);
    }


    static void triggerConnectMobile(NetWorkStateChangeReceiver receiver){
        receiver.connectMobile();
    }

    static void triggerConnectWifi(NetWorkStateChangeReceiver receiver){
        receiver.connectWifi();
    }

    static void triggerConnectNet(NetWorkStateChangeReceiver receiver){
        receiver.connectNet();
    }

    static void triggerDisConnectNet(NetWorkStateChangeReceiver receiver){
        receiver.disConnectNet();
    }
}
