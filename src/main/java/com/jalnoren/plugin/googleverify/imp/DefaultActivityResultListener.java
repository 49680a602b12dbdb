/*
 * Dispatches the result of a verification form. Every result goes first to the optional wrapped
 * listener, then two fixed request codes get special handling. After that, a result whose request
 * code matches the one given at construction is delivered once to the callback on the main thread.
 * After a match, the stored code becomes 0 and the callback is cleared, so a repeated result with
 * the same code does nothing.
 */
package com.jalnoren.plugin.googleverify.imp;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.jalnoren.managers.GameCallbackManager;
import com.jalnoren.service.api.base.OnActivityResultListener;
import com.jalnoren.service.api.parent.ParentCenterPao;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;

/**
 * Google 验证对话框的回调
 */
public class DefaultActivityResultListener implements IVerifyForm.OnVerifyResult {

    private int requestCode;

    //回调
    private IVerify.Callback mCallback;
    private final OnActivityResultListener realListener;

    public DefaultActivityResultListener(int requestCode, @Nullable IVerify.Callback callback, @Nullable OnActivityResultListener listener) {
        this.requestCode = requestCode;
        mCallback = callback;
        realListener = listener;
    }

    //验证结果回调
    @Override
    public void onVerifyResult(int requestCode, int resultCode, Intent data) {
        if (realListener != null) {
            realListener.onActivityResult(requestCode, resultCode, data);
        }
        // A success for request code 273 shows the parent center after a 100 ms main-thread delay
        // and returns early, so the stored callback is skipped even if it was registered under
        // 273.
        if (1 == resultCode && 273 == requestCode) {
            //通过
            KidsThreadUtil.executeMainDelay(ParentCenterPao::showParentCenter, 100);
            return;
        } else if (277 == requestCode) {
            //主动上报原生结果给游戏
            GameCallbackManager.gameCallback("VERIFY_CALLBACK", "GLOBAL_VERIFY_CALLBACK", resultCode + "");
        }

        // 匹配当前是谁的回调，并执行
        if (this.requestCode == requestCode) {
            // 清空当前回调代码
            this.requestCode = 0;
            if (mCallback != null) {
                // The null check runs now, but the callback is read again when the posted task
                // runs.
                KidsThreadUtil.executeMain(() -> {
                    if (1 == resultCode) {
                        mCallback.onSuccess();
                    } else {
                        // The first argument is true only when resultCode is 0; any other non-1
                        // code passes false.
                        mCallback.onFailed(0 == resultCode, VerifyConfig.get().isLock());
                    }
                    // 清空回调内存
                    mCallback = null;
                });
            }
        }
    }
}
