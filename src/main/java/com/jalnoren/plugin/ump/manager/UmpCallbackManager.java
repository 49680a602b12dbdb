/*
 * Lazily created process-wide holder for one OnVerifyResult; setting a new callback replaces the
 * old one, and UmpManager.showUmp registers one that clears itself when fired.
 */
package com.jalnoren.plugin.ump.manager;

/**
 * Description:验证结果回调管理
 */
public class UmpCallbackManager {
    private volatile static UmpCallbackManager instance = null;

    public static UmpCallbackManager get() {
        // Double-checked locking on the volatile field creates exactly one instance.
        if (instance == null) {
            synchronized (UmpCallbackManager.class) {
                if (instance == null) {
                    instance = new UmpCallbackManager();
                }
            }
        }
        return instance;
    }

    private OnVerifyResult onVerifyResult;

    public OnVerifyResult getOnVerifyResult() {
        return onVerifyResult;
    }

    public void setOnVerifyResult(OnVerifyResult onVerifyResult) {
        this.onVerifyResult = onVerifyResult;
    }
}
