/*
 * Tracks two independent night-mode states. One is a persisted flag in the Cocos2dxPrefsFile
 * preferences that sets AppCompatDelegate's default mode. The other is a runtime isNight flag with
 * a progress value, which changeProgress stores and pushes to registered listeners. changeProgress
 * never touches the persisted flag, and the runtime values are never saved.
 */
package com.jalnoren.managers;

import androidx.appcompat.app.AppCompatDelegate;

import com.ralbetec.android.base.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class NightModeManager {

    private boolean isNight;
    /**
     * Starts at 1.0 and keeps that value until the first changeProgress call.
     */
    private float progress = 1.0f;

    /**
     * 修改应用默认夜间模式的 key
     */
    private static final String ENABLE_NIGHT_MODE = "ENABLE_NIGHT_MODE";

    /**
     * A plain list: adding a listener twice notifies it twice, and removal drops one occurrence.
     * Listeners must not add or remove listeners from inside changeProgress, because the loop
     * iterates this list directly.
     */
    private List<NightListener> mListener = new ArrayList<>();

    private NightModeManager() {
    }

    /**
     * 从 Cocos2dxPrefsFile 读取是否开启夜间模式
     */
    public boolean isEnableNightMode() {
        return PreferenceHelper.getPrefs("Cocos2dxPrefsFile").getBoolean(ENABLE_NIGHT_MODE, false);
    }

    /**
     * 保存夜间模式开关到 Cocos2dxPrefsFile 并立即应用
     */
    public void setNightMode(boolean isEnable) {
        PreferenceHelper.getPrefs("Cocos2dxPrefsFile").putBoolean(ENABLE_NIGHT_MODE, isEnable);
        // Reads the flag back from preferences, so the value just written takes effect at once.
        initNightMode();
    }

    private static class Holder {
        private static final NightModeManager INSTANCE = new NightModeManager();
    }

    public static NightModeManager get() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化当前应用默认夜间模式
     */
    public void initNightMode() {
        if (isEnableNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public void addNightListener(NightListener listener) {
        mListener.add(listener);
    }

    public float getNightProgress() {
        return progress;
    }

    public boolean isNight() {
        return isNight;
    }

    public void changeProgress(boolean isNight, float progress) {
        this.isNight = isNight;
        this.progress = progress;
        for (NightListener listener : mListener) {
            listener.changeProgress(isNight, progress);
        }
    }

    public void removeNightListener(NightListener listener) {
        mListener.remove(listener);
    }


    public interface NightListener {
        /**
         * 修改夜间的透明度
         *
         * @param isNight   是否是夜间模式
         * @param progress 透明度
         */
        void changeProgress(boolean isNight, float progress);
    }
}
