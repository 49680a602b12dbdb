/*
 * Implements the verification service and registers it with ARouter under "/verify/VerifyImpl".
 * Three short showVerify overloads fill in false flags and a null callback, then call the
 * seven-argument form, which builds a VerifyView and shows it. The VerifyParams overload goes to
 * VerifyHandler instead and only proceeds when a callback is given. init and permissionAgreeInit
 * hand this provider to ARouteProviderBridge.
 */
package com.ralbetec.jalnoren.verify.core;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.service.api.verify.bean.VerifyParams;
import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.utils.log.KidsLogUtil;

import app.arouter.lifecycle.ARouteProviderBridge;

@Route(path = "/verify/VerifyImpl")
public class VerifyFormImp implements IVerifyForm {

    @Override
    public boolean showVerify(Activity context, int requestCode, int titleKind, int progressCode) {
        return showVerify(context, requestCode, titleKind, progressCode, false, false, null);
    }

    @Override
    public boolean showVerify(Activity context, int requestCode, int titleKind, int progressCode, boolean fromH5) {
        return showVerify(context, requestCode, titleKind, progressCode, fromH5, false, null);
    }

    @Override
    public boolean showVerify(Activity context, int requestCode, int titleKind, int progressCode, OnVerifyResult onVerifyResult) {
        return showVerify(context, requestCode, titleKind, progressCode, false, false, onVerifyResult);
    }

    @Override
    public boolean showVerify(Activity activity, int requestCode, int titleKind, int progressCode, boolean fromH5, boolean currentVertical, OnVerifyResult onVerifyResult) {
        // The requestCode argument becomes the view's verify type and progressCode becomes its
        // request code. fromH5 becomes forceShow, which skips the lock check in show(). Rotation
        // closing is forced off here, overriding the builder's default of true.
        return new VerifyView.Builder()
                .setActivity(activity)
                .setTitleKind(titleKind)
                .setVerifyType(requestCode)
                .setForceShow(fromH5)
                .setRequestCode(progressCode)
                .setCurrentVertical(currentVertical)
                .setOnResultCallBack(onVerifyResult)
                .setCloseRotate(false).build().show();
    }

    @Override
    public boolean showVerify(@NonNull Activity activity, @NonNull VerifyParams params, OnVerifyResult onVerifyResult) {
        // A null callback is refused: the stack trace is logged and false is returned without
        // opening any window.
        if (onVerifyResult != null) {
            return VerifyHandler.openVerifyActivity(activity, params, onVerifyResult);
        } else {
            KidsLogUtil.printStackTrace(new Throwable("VerifyParams必须设置一个回调"));
            return false;
        }
    }

    @Nullable
    @Override
    public IVerifyViewProvider getVerifyViewProvider() {
        // Returns a new provider object on each call.
        return new VerifyViewProvider();
    }

    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {
        // Hands this provider to ARouteProviderBridge with the context at init.
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void permissionAgreeInit() {
        // Runs once the user has agreed to permissions, letting the bridge create the provider.
        ARouteProviderBridge.createProvider(this);
    }
}
