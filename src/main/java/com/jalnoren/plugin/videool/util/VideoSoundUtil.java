/*
 * Singleton that plays video-screen sound effects through WorldSoundManager, holding the screen's
 * Activity only through a weak reference. onStart and onStop switch effects on and off. onPause
 * releases the sounds tied to the activity, and that also drops the reference, so setVideoActivity
 * must be called again before effects are tied to an activity. playNoNet also shows a toast before
 * its sound.
 */
package com.jalnoren.plugin.videool.util;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.plugin.videool.R;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;

import java.lang.ref.WeakReference;

public class VideoSoundUtil {

    private WeakReference<Activity> videoActivity;
    private boolean canPlayEffect = true;

    public void playEffect(SoundType soundType) {
        if (!isCanPlayEffect()) {
            return;
        }
        // Stays null when no activity was set or it has been collected, and play then receives
        // null.
        Activity activity = null;
        if (videoActivity != null) {
            activity = videoActivity.get();
        }
        WorldSoundManager.getInstance().play(activity, soundType);
    }

    public boolean isCanPlayEffect() {
        return canPlayEffect;
    }

    public void playNoNet(Context context) {
        ToastUtil.toastShort(context.getString(R.string.wifi_error));
        playEffect(SoundType.NetworkError);
    }

    public void playWebError() {
        playEffect(SoundType.CantPlay);
    }

    public void releaseEffect() {
        Activity activity = null;
        if (videoActivity != null) {
            activity = videoActivity.get();
        }
        // Release and clearing happen only while the activity is still alive; an already collected
        // reference is left in place.
        if (activity != null) {
            WorldSoundManager.getInstance().release(activity);
            videoActivity.clear();
            videoActivity = null;
        }
    }

    public void setVideoActivity(Activity videoActivity) {
        this.videoActivity = new WeakReference<>(videoActivity);
    }

    public void onStart() {
        canPlayEffect = true;
    }

    public void onStop() {
        canPlayEffect = false;
    }

    public void onPause() {
        releaseEffect();
    }

    /**
     * Holder idiom: the instance is created on the first get(), and class initialisation
     * guarantees a single instance.
     */
    private static class SingletonHolder {
        private static final VideoSoundUtil instance = new VideoSoundUtil();
    }

    private VideoSoundUtil() {
    }

    public static VideoSoundUtil get() {
        return VideoSoundUtil.SingletonHolder.instance;
    }

}
