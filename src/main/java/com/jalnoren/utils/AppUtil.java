/*
 * Lazily created singleton holding app-wide flags and values that other code sets and reads, plus
 * helpers for leaving the app and collecting app info. exit sends the task to the background and
 * reports the exit on the analytics thread. exitError turns an error into a crash only in test
 * mode. getAppInfo gathers id, channel, version and package from project helpers.
 */
package com.jalnoren.utils;

import android.app.Activity;

import com.jalnoren.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;

/**
 * 功能：判断相关
 */
public class AppUtil {
    private static AppUtil instance;
    private boolean debug;
    private boolean copySdcard;
    private boolean writeSDCard;
    private String OPPO_ZMT;
    private long lastTime;
    // 调试设备注册
    private long debugDeviceRegister;
    /**
     * Public and also reachable through its getter and setter; starts as "0".
     */
    public String isInitStatus = "0";

    /**
     * 构造方法私有化
     */
    private AppUtil() {
    }

    /**
     * 获取单例
     */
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

    /**
     * 退出
     */
    public void exit() {
        // moveTaskToBack(true) moves the whole task to the background instead of finishing
        // activities; with no main activity registered, only the analytics event is sent.
        Activity mainActivity = ActivityManager.getDefault().getMainActivity();
        if (mainActivity != null) {
            mainActivity.moveTaskToBack(true);
        }
        // The exit report runs on the analytics executor, not on the calling thread.
        KidsThreadUtil.executeAnalysis(() -> AiolosAnalysisManager.getInstance().onExit());
    }

    /**
     * 错误退出
     */
    public void exitError(Throwable e) {
        // Outside test mode the error is dropped silently; in test mode the trace is printed, exit
        // runs, and a RuntimeException is thrown so the failure shows.
        if (KidsAppUtil.isAppTestMode()) {
            e.printStackTrace();
            exit();
            throw new RuntimeException("调试错误崩溃");
        }
    }

    /**
     * 获取调试设备注册值
     */
    public long getDebugDeviceRegister() {
        return debugDeviceRegister;
    }

    public String getIsInitStatus() {
        return isInitStatus;
    }

    /**
     * 获取上次的时间
     */
    public long getLastTime() {
        return lastTime;
    }

    /**
     * 获取 OPPO_ZMT
     */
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

    /**
     * 设置是否是调试模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 设置调试设备注册值
     */
    public void setDebugDeviceRegister(long debugDeviceRegister) {
        this.debugDeviceRegister = debugDeviceRegister;
    }

    public void setIsInitStatus(String type) {
        this.isInitStatus = type;
    }

    /**
     * 设置上次时间
     *
     * @param lastTime
     */
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * 设置 OPPO_ZMT
     */
    public void setOPPO_ZMT(String OPPO_ZMT) {
        this.OPPO_ZMT = OPPO_ZMT;
    }

    public void setWriteSDCard(boolean writeSDCard) {
        this.writeSDCard = writeSDCard;
    }


    public KidsUIUtil.PhoneConf getPhoneConf() {
        return KidsUIUtil.getPhoneConf();
    }

    public String getPackageName() {
        return BBHelper.getPackageName();
    }

    /**
     * 应用信息：应用 id、渠道、版本号、包名
     */
    public AppInfo getAppInfo() {
        // Builds a new object on each call; the nested class's private fields are set directly,
        // which the outer class is allowed to do.
        AppInfo info = new AppInfo();
        info.appId = ProjectUtil.getAppId();
        info.channel = ProjectUtil.getChannel();
        info.versionCode = ProjectUtil.getVersionCode();
        info.packName = getPackageName();
        return info;
    }

    /**
     * Read-only holder with no setters, filled only by getAppInfo.
     */
    public static class AppInfo {
        private String appId;
        private String channel;
        private String versionCode;
        private String packName;

        public String getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getPackName() {
            return packName;
        }
    }
}
