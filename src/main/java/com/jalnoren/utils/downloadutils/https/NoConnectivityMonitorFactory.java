/*
 * Supplies Glide with connectivity monitors that do nothing. build ignores the context and
 * listener and returns a monitor whose lifecycle callbacks are empty, so Glide gets no
 * network-change notifications through it. needDisableNetCheck tells callers whether to install
 * it: it is true only when the device brand contains huawei or honor and the SDK level is below M.
 */
package com.jalnoren.utils.downloadutils.https;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public class NoConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    //是否为华为或者荣耀手机
    static boolean isHuawei() {
        // Lower-casing first lets brand values in any case match, e.g. HUAWEI or Honor.
        String brand = Build.BRAND.toLowerCase();
        return brand.contains("huawei") || brand.contains("honor");
    }

    public static boolean needDisableNetCheck() {
        return isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context,
                                     @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        return new ConnectivityMonitor() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        };
    }
}
