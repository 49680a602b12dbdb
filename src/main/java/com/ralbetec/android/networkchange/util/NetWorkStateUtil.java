/*
 * Static helpers that read ConnectivityManager and TelephonyManager to classify the connection as
 * 0 for none, 1 for Wi-Fi and 2 for mobile. getAPNType classifies the active network, and
 * getNetWorkState wraps it with the module context. The boolean helpers answer narrower questions
 * for the receivers. Every helper with a context parameter other than getAPNType ignores that
 * parameter and uses BBModuleManager.getContext().
 */
package com.ralbetec.android.networkchange.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralbetec.android.base.BBModuleManager;

import java.lang.reflect.Method;

/**
 * 网络状态类
 */
public class NetWorkStateUtil {

    /**
     * 获取当前网络类型
     *
     * @param context 上下文管理
     * @return
     */
    public static int getAPNType(Context context) {
        int netType = 0;
        // A null context, like an absent active network, yields 0.
        if (context == null)
            return netType;
        //获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取ConnectivityManager对象对应的NetworkInfo对象
        //获取当前的网络状态信息，如果手机没有连接网络，则networkInfo为null
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        //当前连接不可用
        if (networkInfo == null) {
            return netType;
        }
        // Network types other than Wi-Fi and mobile keep 0.
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Every mobile branch below sets 2, so subtype and roaming only decide which branch is
            // taken, never the result.
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                netType = 2;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else {
                netType = 2;
            }
        }
        return netType;
    }

    /**
     * 获得移动数据是否打开
     *
     * @param context
     * @return
     */
    public static boolean getMobileDataState(Context context, Object[] args) {
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (mConnectivityManager != null) {
                Class ownerClass = mConnectivityManager.getClass();
                // With non-null args the lookup asks for one parameter of the array's own class
                // (Object[] for a plain array), not its element types; with null args it looks for
                // a no-argument method.
                Class[] argsClass = null;
                if (args != null) {
                    argsClass = new Class[1];
                    argsClass[0] = args.getClass();
                }
                Method method = ownerClass.getMethod("getMobileDataEnabled", argsClass);
                return (Boolean) method.invoke(mConnectivityManager, args);
            }
        } catch (Exception e) {
            // Any failure, such as a missing method, a null result failing to unbox or a
            // non-Boolean result, is caught and reported as false.
            return false;
        }
        return false;
    }

    /**
     * 判断移动数据是否连接
     *
     * @param context
     * @return
     */
    public static boolean isMobleConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            // getNetworkInfo gives null when there is no mobile network, which is reported as not
            // connected.
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isConnected();
            }
        }
        return false;
    }


    /**
     * 是否有可用网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true as soon as any entry reports connected; a null or empty array gives
            // false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取网络状态
     *
     * @return int
     */
    public static int getNetWorkState() {
        int status = 0;
        // Maps 0, 1 and 2 to themselves and anything else to 0; since getAPNType returns only
        // those three, the result equals getAPNType for the module context.
        switch (getAPNType(BBModuleManager.getContext())) {
            case 0:
                status = 0;
                break;
            case 1:
                status = 1;
                break;
            case 2:
                status = 2;
                break;
        }
        return status;
    }
}
