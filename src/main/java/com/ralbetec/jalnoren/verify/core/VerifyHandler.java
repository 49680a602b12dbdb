package com.ralbetec.jalnoren.verify.core;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.service.api.verify.bean.VerifyParams;
import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.utils.KidsSoundUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.verify.IVerifyCallback;
import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.activity.VerifyActivity;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;
import com.ralbetec.jalnoren.verify.result.ResultManager;

/**
 * 描述：对启动家长验证窗口进行统一验证和处理
 */
public class VerifyHandler {
    /**
     * Held until its result is delivered, so a callback that nothing else holds still gets it; then
     * released, so a finished caller is not kept alive.
     */
    @Nullable
    private static IVerifyForm.OnVerifyResult callbackReference;

    /**
     * 根据标题种类播放提示音
     *
     * @param titleKind 标题种类
     */
    public static void dealSoundWithTitle(int titleKind) {
        // Only titleKind 3 and 4 play a sound; all other kinds are silent.
        int audioName = 0;
        if (titleKind == 3 || titleKind == 4) {
            audioName = R.raw.audio_cant_play;
        }
        if (audioName == 0) {
            return;
        }
        KidsSoundUtil.getInstance().play(audioName);
    }

    /**
     * 获取验证结果并回调
     *
     * @param reqCode    请求码
     * @param resultCode 返回码
     * @param data       返回数据
     */
    public static void onVerifyResult(int reqCode, int resultCode, Intent data) {
        KidsLogUtil.d(KidsLogTag.ParentVerify, "验证结果 reqCode = %s, resultCode = %s", reqCode, resultCode);
        // No-op when the callback was never set or was already delivered and released.
        IVerifyForm.OnVerifyResult callback = callbackReference;
        callbackReference = null;
        if (callback != null) {
            callback.onVerifyResult(reqCode, resultCode, data);
        }
    }

    public static boolean openVerifyActivity(Activity activity, @NonNull VerifyParams params, IVerifyForm.OnVerifyResult callback) {
        VerifyParams verifyParams = params;
        try {
            // In multi-process mode the callback is wrapped in an AIDL stub inside the params so
            // the result can cross processes; the held reference is not used.
            if (verifyParams.isMultiProgress) {
                //构建aidl
                IVerifyCallback.Stub stub = new IVerifyCallback.Stub() {
                    @Override
                    public void onVerifyResult(int requestCode, int resultCode, Intent data) throws RemoteException {
                        if (callback != null) {
                            callback.onVerifyResult(requestCode, resultCode, data);
                        }
                    }
                };
                // Params are rebuilt, so later steps must use verifyParams, not params.
                verifyParams = verifyParams.newBuilder().setVerifyCallback(stub).build();
            } else {
                callbackReference = callback;
            }
            //判断activity是否已经被销毁
            if (!ActivityUtils.isActivityAlive(activity)) {
                // The failure goes straight to the callback; finally releases the held reference
                // even if that callback throws.
                try {
                    if (callback != null) {
                        callback.onVerifyResult(verifyParams.requestCode, 0, null);//返回失败
                    }
                } finally {
                    callbackReference = null;
                }
                KidsLogUtil.e(KidsLogTag.ParentVerify, "启动验证窗口不可用，失败");
                return false;
            }
            //判断当前验证时间判断是否连续点击2次间隔只有800毫秒。满足说明不是真实的打开，防止误点
            if (!VerifyConfig.get().isOnce()) {
                KidsLogUtil.d(KidsLogTag.ParentVerify, "限制验证频繁展示");
                // These early exits report through the held reference, so in multi-process mode
                // the caller gets no callback.
                onVerifyResult(verifyParams.requestCode, 0, null);
                return false;
            }
            // forceShow skips both the lock check and the skip window.
            if (!verifyParams.forceShow) {
                if (VerifyConfig.get().isLock()) {
                    //判断是否已经被锁定,即验证错误次数超过
                    KidsLogUtil.d(KidsLogTag.ParentVerify, "错误次数过多，已经被锁定");
                    // The lock result goes to ResultManager, not to the callback passed in here.
                    ResultManager.get().onResult(verifyParams.requestCode, 0, null);
                    ToastUtil.toastLong(R.string.verify_google_check_error_2_much);
                    return false;
                }
                //判断是否避免验证了
                if (VerifyConfig.get().avoidVerify()) {
                    KidsLogUtil.d(KidsLogTag.ParentVerify, "非强制展示，且设置了免验时间，直接返回成功");
                    // Within the skip window the result is success (1) without any screen shown.
                    onVerifyResult(verifyParams.requestCode, 1, null);
                    return true;
                }
            }
            Intent intentActivity = new Intent(activity, VerifyActivity.class);
            verifyParams.toIntent(intentActivity);
            // The result returns through the activity's onActivityResult with this request code.
            activity.startActivityForResult(intentActivity, verifyParams.requestCode);
            KidsLogUtil.e(KidsLogTag.ParentVerify, "启动家长验证");
            return true;
        } catch (Exception e) {
            // Any exception is reported as a failure with result 0.
            onVerifyResult(verifyParams.requestCode, 0, null);
            KidsLogUtil.printStackTrace(e);
            return false;
        }
    }
}
