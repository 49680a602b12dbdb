/*
 * Forwards parent-verification requests to the service-layer VerifyPao. The three shorter
 * overloads fill in defaults (close button shown, no listener, no callback), and all of them end
 * in the six-argument form.
 */
package com.jalnoren.plugins.pao;

import androidx.annotation.Nullable;

import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.service.api.base.OnActivityResultListener;

/**
 * 描述：家长验证外观类，转给 com.jalnoren.service.api.verify.VerifyPao（标题由 kind 决定，title 只用于日志）
 */
public class VerifyPao {

    public static void showVerify(int kind, int requestCode, String title) {
        showVerify(kind, requestCode, title, true, null, null);
    }

    public static void showVerify(int kind, int requestCode, String title, @Nullable OnActivityResultListener listener) {
        showVerify(kind, requestCode, title, true, listener, null);
    }

    public static void showVerify(int kind, int requestCode, String title, boolean isShowClose, @Nullable OnActivityResultListener listener) {
        showVerify(kind, requestCode, title, isShowClose, listener, null);
    }

    public static void showVerify(int kind, int requestCode, String title, boolean isShowClose,
                                  @Nullable OnActivityResultListener listener, @Nullable IVerify.Callback callback) {
        // A method reference adapts the plugin listener to the service listener type, and null
        // stays null, so the service sees no listener at all rather than an empty one.
        com.jalnoren.service.api.base.OnActivityResultListener resultListener =
                listener == null ? null : listener::onActivityResult;
        com.jalnoren.service.api.verify.VerifyPao.showVerify(kind, requestCode, isShowClose, resultListener, callback);
    }
}
