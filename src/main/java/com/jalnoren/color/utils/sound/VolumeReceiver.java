/*
 * Broadcast receiver that logs the current music stream volume each time the volume-changed
 * broadcast arrives. register and unregister attach it to the module context. A synchronized
 * registered flag stops repeated calls from registering twice or unregistering a receiver that was
 * never registered.
 */
package com.jalnoren.color.utils.sound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

/**
 * 系统音量变化监听（首页创建时注册，销毁时注销），记录当前媒体音量
 */
public class VolumeReceiver extends BroadcastReceiver {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private boolean registered;

    public synchronized void register() {
        if (registered) {
            return;
        }
        try {
            BBModuleManager.getContext().registerReceiver(this, new IntentFilter(VOLUME_CHANGED_ACTION));
            // The flag is set only after registration succeeds, so a failed register can be tried
            // again.
            registered = true;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        try {
            BBModuleManager.getContext().unregisterReceiver(this);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        // The flag is cleared even when unregistering throws, so a later register call is not
        // skipped.
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores null intents and any other action.
        if (intent == null || !VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            KidsLogUtil.d(KidsLogTag.Event, "媒体音量 = %s", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
