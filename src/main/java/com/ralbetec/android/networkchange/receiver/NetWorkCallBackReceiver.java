/*
 * Builds a ConnectivityManager.NetworkCallback that turns platform network events into state codes
 * (0 none, 1 Wi-Fi, 2 mobile) and hands them to postNetState. postNetState forwards to
 * BBNetWorkChange only when the code differs from the shared Constant.oldNetWorkState. Validated
 * capability changes map straight from the transport. Losses and unvalidated changes go through
 * disposeLost, which waits, then re-queries NetWorkStateUtil. Nothing in this class registers the
 * returned callback.
 */
package com.ralbetec.android.networkchange.receiver;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.Constant;
import com.ralbetec.android.networkchange.util.NetWorkStateUtil;

public class NetWorkCallBackReceiver {
    /**
     * 处理断网事件  由于网络切换可能会引起相关延时，这里需要做延时处理
     */
    private void disposeLost() {
            // Blocks the thread delivering the callback for 500 ms so the system state can settle
            // after a switch; an interrupt only prints the trace and the check still runs.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Mobile is checked in both branches, so a connected mobile network posts 2 even when
            // no network reports available; with neither, 0 is posted.
            if (!NetWorkStateUtil.isNetworkAvailable(BBModuleManager.getContext())) {
                //网络不可用
                if (NetWorkStateUtil.isMobleConnected(BBModuleManager.getContext())) {
                    postNetState(2);
                } else {
                    postNetState(0);
                }
            } else {
                if (NetWorkStateUtil.isMobleConnected(BBModuleManager.getContext())) {
                    //走移动网络
                    postNetState(2);
                } else {
                    postNetState(NetWorkStateUtil.getAPNType(BBModuleManager.getContext()));
                }
            }
    }

    /**
     * 真正的发送网络变化通知
     *
     * @param oldNetWorkState
     */
    public void postNetState(int oldNetWorkState) {
        // The argument is the new state, compared with the shared Constant.oldNetWorkState so
        // repeats are swallowed. Example: stored 1, a call with 2 forwards (1, 2) and stores 2; a
        // second call with 2 returns at once.
        if (Constant.oldNetWorkState == oldNetWorkState) {
            return;
        }else {
            // Forwarding happens before the update so the listener receives the previous value as
            // its first argument.
            BBNetWorkChange.getInstance(BBModuleManager.getContext()).postNetState(Constant.oldNetWorkState,oldNetWorkState);
            Constant.oldNetWorkState = oldNetWorkState;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ConnectivityManager.NetworkCallback getNetworkCallback(){
        return new ConnectivityManager.NetworkCallback(){
            //当连上一个wifi网络的时候会调
            //当连上一个手机网络的时候会调
            //当接受到 wifi 信号的时候会调
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                postNetState(NetWorkStateUtil.getNetWorkState());
            }

            //当 wifi 信号改变的时候会调
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                // Only a validated network maps straight from its transport; an unvalidated change
                // is treated like a loss and re-checked after the delay.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    //网络连接已验证可用
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        //wifi
                        postNetState(1);
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        //手机网络
                        postNetState(2);
                    }else {
                        // A transport that is neither Wi-Fi nor cellular falls back to classifying
                        // the active network.
                        postNetState(NetWorkStateUtil.getNetWorkState());
                    }
                } else {
                    disposeLost();
                }
            }

            //当 wifi 或者手机网络都没有卖连接的时候会调
            @Override
            public void onLost(Network network) {
                super.onLost(network);
                disposeLost();
            }
        };
    }
}
