/*
 * Holds process-wide app flags and values in a lazily created singleton, exposed through plain
 * getters and setters with no validation. It also offers two exit helpers. exit sends the task of
 * the activity registered as main with ActivityManager to the background, then queues an exit
 * analytics report on KidsThreadUtil's analysis executor. exitError does the same plus a crash,
 * but only in test mode.
 */
package com.jalnoren.color.utils;

import android.app.Activity;

import com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.utils.thread.KidsThreadUtil;

public class AppUtil {
    private static AppUtil instance = null;
    private String OPPO_ZMT;
    private boolean debug;
    private boolean copySdcard;
    private boolean writeSDCard;
    private long debugDeviceRegister;
    private long lastTime;
    /**
     * Public and starting at "0", so it can be written directly as well as through
     * setIsInitStatus.
     */
    public String isInitStatus = "0";

    public static AppUtil getDefault() {
        if (instance == null) {
            synchronized (AppUtil.class) {
                if (instance == null) {
                    instance = new AppUtil();
                }
            }
        }
        return instance;
    }

    private AppUtil() {
    }

    public void exit() {
        //退出游戏，把MainActivity返回后台
        Activity mainActivity = ActivityManager.getDefault().getMainActivity();
        if (mainActivity != null) {
            // moveTaskToBack(true) backgrounds the whole task whatever activity is on top, without
            // finishing anything. With no main activity set, only the analytics report below
            // happens.
            mainActivity.moveTaskToBack(true);
        }
        //上报退出事件
        KidsThreadUtil.executeAnalysis(() -> AiolosAnalysisManager.getInstance().onExit());
    }

    public void exitError(Throwable e) {
        // Outside test mode the throwable is ignored entirely. In test mode it is printed, exit
        // runs, and a RuntimeException is thrown so the failure surfaces as a crash.
        if (KidsAppUtil.isAppTestMode()) {
            e.printStackTrace();
            exit();
            throw new RuntimeException("调试错误崩溃");
        }
    }

    public long getDebugDeviceRegister() {
        return debugDeviceRegister;
    }

    public String getIsInitStatus() {
        return isInitStatus;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getOPPO_ZMT() {
        return OPPO_ZMT;
    }

    public boolean isCopySdcard() {
        return copySdcard;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isWriteSDCard() {
        return writeSDCard;
    }

    public void setCopySdcard(boolean copySdcard) {
        this.copySdcard = copySdcard;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDebugDeviceRegister(long debugDeviceRegister) {
        this.debugDeviceRegister = debugDeviceRegister;
    }

    public void setIsInitStatus(String isInitStatus) {
        this.isInitStatus = isInitStatus;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setOPPO_ZMT(String OPPO_ZMT) {
        this.OPPO_ZMT = OPPO_ZMT;
    }

    public void setWriteSDCard(boolean writeSDCard) {
        this.writeSDCard = writeSDCard;
    }
}
