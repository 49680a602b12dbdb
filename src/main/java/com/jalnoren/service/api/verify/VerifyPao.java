/*
 * Static facade over the verification plugin at "/Plugin_GoogleVerify/Verify". The two-argument
 * showVerify is routed through IPCIntercept: it builds an AspectJ join point from its arguments,
 * wraps them in a ShowVerifyClosure and passes that to the interceptor's around advice. Running
 * that closure calls showVerifyBody. The other overloads call the plugin directly. Every path does
 * nothing when no plugin is registered.
 */
package com.jalnoren.service.api.verify;

import androidx.annotation.Nullable;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.base.OnActivityResultListener;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class VerifyPao {

    /**
     * Static join-point description for showVerify(int, int), filled once by ajc$preClinit during
     * class initialisation.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Must run before any showVerify(int, int) call, because makeJP reads ajc$tjp_0.
        ajc$preClinit();
    }

    /**
     * 经 IPCIntercept 拦截后再执行 showVerifyBody
     */
    @Deprecated
    @IPCAnnotation
    public static void showVerify(int kind, int requestCode) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, null, null, Conversions.intObject(kind), Conversions.intObject(requestCode));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        // Element order must match the reads in ShowVerifyClosure.run: kind, requestCode, join
        // point.
        Object[] os = {Conversions.intObject(kind), Conversions.intObject(requestCode), point};
        intercept.around(new ShowVerifyClosure(os).linkClosureAndJoinPoint(65536));
    }

    /**
     * Runs only when the closure runs, so whether the plugin sees the call depends on the
     * interceptor proceeding.
     */
    static final void showVerifyBody(int kind, int requestCode, JoinPoint joinPoint) {
        IVerify plugin = getPlugin();
        if (plugin == null) return;
        plugin.showVerify(kind, requestCode);
    }

    public static void showVerify(int requestCode, int titleType, @Nullable OnActivityResultListener listener) {
        IVerify plugin = getPlugin();
        if (plugin == null) return;
        plugin.showVerify(requestCode, titleType, listener);
    }

    public static void showVerify(int requestCode,
                                  int titleKind, boolean isShowClose, @Nullable OnActivityResultListener listener,
                                  @Nullable IVerify.Callback callback) {
        IVerify plugin = getPlugin();
        if (plugin == null) return;
        plugin.showVerify(requestCode, titleKind, isShowClose, listener, callback);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VerifyPao.java", VerifyPao.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "showVerify", "com.jalnoren.service.api.verify.VerifyPao", "int:int",
                        "kind:requestCode", "", "void"), 29);
    }

    private static IVerify getPlugin() {
        return (IVerify) ARouteModuleManager.get().getPlugin("/Plugin_GoogleVerify/Verify");
    }
}
