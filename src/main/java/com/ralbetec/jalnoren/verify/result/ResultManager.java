/*
 * Process-wide relay that passes an activity result on to two listeners held only by weak
 * reference. The activity-result listener is called at once, and the verify-result listener is
 * called on the main thread after a 100 ms delay. Each setter replaces its earlier listener, and a
 * listener that was never set or has been garbage-collected is skipped.
 */
package com.ralbetec.jalnoren.verify.result;

import android.content.Intent;

import com.jalnoren.service.api.base.OnActivityResultListener;
import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;

import java.lang.ref.WeakReference;

/**
 * Managing the return result.
 * Holds weak references to the registered callbacks and forwards the verification result to them.
 */
public class ResultManager {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private volatile static ResultManager instance;

    public static ResultManager get() {
        if (instance == null) {
            synchronized (ResultManager.class) {
                if (instance == null) {
                    instance = new ResultManager();
                }
            }
        }
        return instance;
    }

    private WeakReference<OnActivityResultListener> callBack;
    private WeakReference<IVerifyForm.OnVerifyResult> onVerifyResult;

    private ResultManager() {
    }

    public void setOnResultCallBack(OnActivityResultListener onActivityResultListener) {
        callBack = new WeakReference<>(onActivityResultListener);
    }


    public void onResult(int requestCode, int resultCode, Intent data) {
        if (callBack != null && callBack.get() != null) {
            callBack.get().onActivityResult(requestCode, resultCode, data);
        }
        // The referent is read once into a local, so it cannot be cleared between the check and
        // the delayed call.
        if (onVerifyResult != null && onVerifyResult.get() != null) {
            IVerifyForm.OnVerifyResult verifyResult = onVerifyResult.get();
            if (verifyResult != null) {
                KidsThreadUtil.executeMainDelay(() ->
                        verifyResult.onVerifyResult(requestCode, resultCode, data), 100L);
            }
        }

    }

    public void setOnVerifyResult(IVerifyForm.OnVerifyResult verifyResult) {
        onVerifyResult = new WeakReference<>(verifyResult);
    }
}
