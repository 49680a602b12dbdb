/*
 * Gives callers one shared entry point for verify-box settings. Each setter and isGoogle only
 * forwards to VerifyConfig.get(), so this class holds no state beyond its lazily created instance.
 */
package com.ralbetec.jalnoren.verify;

import androidx.annotation.RestrictTo;

import com.ralbetec.jalnoren.verify.config.VerifyConfig;

/**
 * 验证框配置入口
 */
public class VerifyFormHelper {

    private static volatile VerifyFormHelper sharedInstance;

    /**
     * Double-checked locking. The first null check skips the lock once the instance exists. The
     * check inside the lock stops two threads that both saw null from building two instances.
     * volatile makes the fully built object visible to other threads.
     */
    public static VerifyFormHelper get() {
        if (sharedInstance == null) {
            synchronized (VerifyFormHelper.class) {
                if (sharedInstance == null) {
                    sharedInstance = new VerifyFormHelper();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * 是否是谷歌渠道
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isGoogle() {
        return VerifyConfig.get()
                .isGoogle();
    }

    /**
     * 是否跳过验证
     */
    public void setAvoidVerify(boolean avoidVerify) {
        VerifyConfig.get()
                .setAvoidVerify(avoidVerify);
    }

    /**
     * 跳过验证的总时长
     */
    public void setAvoidVerifyTime(long avoidVerifyTime) {
        VerifyConfig.get()
                .setAvoidVerifyTime(avoidVerifyTime);
    }

    /**
     * 设置是否是谷歌渠道
     */
    public void setGoogle(boolean google) {
        VerifyConfig.get()
                .setGoogle(google);
    }

    /**
     * 验证框锁定时长
     */
    public void setLockTime(long lockTime) {
        VerifyConfig.get()
                .setLockMaxTime(lockTime);
    }

    /**
     * 验证框锁定前最多错误次数
     */
    public void setMaxErrorTime(int maxErrorTime) {
        VerifyConfig.get()
                .setMaxErrorTime(maxErrorTime);
    }
}
