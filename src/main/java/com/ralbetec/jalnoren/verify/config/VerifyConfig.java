/*
 * Keeps the timing state that decides whether a verification window may open: one lazily created
 * shared instance, plus a separate instance for title kind 9 kept in a map under a fixed key.
 * Callers use isOnce to reject opens that come within 800 ms of the previous one. They use isLock
 * to see whether a lock started by lock() is still within lockMaxTime, and avoidVerify to skip
 * verification within avoidVerifyTime of the last unlock. The title-kind-9 instance copies four
 * settings from the shared one when it is created, so later changes to the shared instance do not
 * reach it.
 */
package com.ralbetec.jalnoren.verify.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：验证配置
 */

public class VerifyConfig {
    private static volatile VerifyConfig instance;
    /**
     * Only ever holds the title-kind-9 instance, under the key "HybridVerifyActivity".
     */
    private static volatile Map<String, VerifyConfig> sVerifyMap = new ConcurrentHashMap<>();
    //上一次请求展示验证的时间
    private long lastTime;
    //最后一次解锁的时间
    private long lastUnLockTime;
    //是否锁屏
    private boolean isLock;
    //开始锁屏的时间
    private long lockTime;
    //是否避免验证
    private boolean avoidVerify;
    //避免验证的有效时间
    private long avoidVerifyTime = 15L * 60L * 1000L;
    //最大错误次数
    private int maxErrorTime = 3;
    //最大锁定时间
    private long lockMaxTime = 60 * 1000;
    //是否是谷歌渠道
    private boolean google;

    /**
     * The first call for title kind 9 copies avoidVerifyTime, maxErrorTime, lockMaxTime and
     * avoidVerify from get(). The lock state, lastUnLockTime and google start fresh, so kind 9
     * locks and times out on its own. Any other title kind returns the shared instance.
     */
    public static VerifyConfig get(int titleKind) {
        if (titleKind == 9) {
            VerifyConfig verifyConfig = sVerifyMap.get("HybridVerifyActivity");
            if (verifyConfig == null) {
                verifyConfig = new VerifyConfig();
                verifyConfig.setAvoidVerifyTime(get().avoidVerifyTime);
                verifyConfig.setMaxErrorTime(get().maxErrorTime);
                verifyConfig.setLockMaxTime(get().lockMaxTime);
                verifyConfig.setAvoidVerify(get().avoidVerify);
                sVerifyMap.put("HybridVerifyActivity", verifyConfig);
            }
            return verifyConfig;
        } else {
            return get();
        }
    }
    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static VerifyConfig get() {
        if (instance == null) {
            synchronized (VerifyConfig.class) {
                if (instance == null) {
                    instance = new VerifyConfig();
                }
            }
        }
        return instance;
    }

    private VerifyConfig() {
    }

    public boolean avoidVerify() {
        // With the default window of 900000 ms, an unlock at T makes a call at T+600000 return
        // true, but only if avoidVerify is also set. Math.abs means an unlock time ahead of the
        // clock also counts as inside the window.
        return avoidVerify && Math.abs(System.currentTimeMillis() - lastUnLockTime) <= avoidVerifyTime;
    }

    /**
     * lastTime moves on every call, even a rejected one. Calls at 0, 500 and 1000 ms past an
     * earlier open give false, false: each gap is 500 ms, which is under 800.
     */
    public boolean isOnce() {
        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - lastTime) < 800) {
            lastTime = curTime;
            return false;
        } else {
            lastTime = curTime;
        }
        return true;
    }

    public boolean isLock() {
        // The lock expires lazily on read. With lockMaxTime 60000, a lock at T still reads true at
        // T+59999, and at T+60000 the flag is cleared and false is returned.
        if (isLock && Math.abs(System.currentTimeMillis() - lockTime) >= lockMaxTime) {
            isLock = false;
        }
        return isLock;
    }

    public void lock() {
        // Calling lock() again restarts the timer from now.
        isLock = true;
        lockTime = System.currentTimeMillis();
    }


    public void setLastUnLockTime(long lastUnLockTime) {
        this.lastUnLockTime = lastUnLockTime;
    }

    public void setAvoidVerifyTime(long avoidVerifyTime) {
        this.avoidVerifyTime = avoidVerifyTime;
    }

    public void setAvoidVerify(boolean avoidVerify) {
        this.avoidVerify = avoidVerify;
    }

    public void setLockMaxTime(long lockMaxTime) {
        this.lockMaxTime = lockMaxTime;
    }

    public void setMaxErrorTime(int maxErrorTime) {
        this.maxErrorTime = maxErrorTime;
    }

    public int getMaxErrorTime() {
        return maxErrorTime;
    }

    public long getLockMaxTime() {
        return lockMaxTime;
    }

    public boolean isGoogle() {
        return google;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }
}
