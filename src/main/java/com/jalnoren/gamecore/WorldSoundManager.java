/*
 * Plays the app's short sound effects through SoundUtil, picking raw resources by index from fixed
 * arrays via the shared instance. playSound plays any effect and playTabSound plays a tab sound,
 * while two gated variants play only on the world main screen or on a named activity. The gated
 * variants wrap the caller's listener so that on completion or error they clear the Once flag
 * "common_play_sound_on_main" before forwarding. The main-screen variant marks that flag after
 * starting, and worldMainActivityOnPause releases effects while it is marked. Exceptions in
 * playSound, the gated variants and release are caught and logged.
 */
package com.jalnoren.gamecore;

import android.app.Activity;

import com.jalnoren.baseservice.R;
import com.jalnoren.interfaces.IPlaySoundStateChangeListener;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.SoundUtil;
import com.ralbetec.android.base.log.AppLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jonathanfinerty.once.Once;

public class WorldSoundManager {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    static WorldSoundManager instance = new WorldSoundManager();

    public static WorldSoundManager getInstance() {
        return instance;
    }

    /**
     * Positions must match the SoundType constants: playSound(SoundType.ClickSound) reads index 5,
     * click_sound_effect, so inserting or reordering entries shifts every later constant.
     */
    int[] soundArray = {
            R.raw.download_start,
            R.raw.download_downloading,
            R.raw.download_success,
            R.raw.no_play_sound,
            R.raw.world_enter_subs_detail,
            R.raw.click_sound_effect,
            R.raw.download_storage_full,
            R.raw.reward_play_verify,
            R.raw.app_guide,
            R.raw.age_tell_me,
            R.raw.age_please_select,
            R.raw.age_1,
            R.raw.age_2,
            R.raw.age_3,
            R.raw.age_4,
            R.raw.age_5,
            R.raw.age_6
    };
    /**
     * Twelve tab sounds, cycled by playTabSound.
     */
    private final int[] worldTabSounds = {R.raw.world_tab1, R.raw.world_tab2, R.raw.world_tab3,
            R.raw.world_tab4, R.raw.world_tab5, R.raw.world_tab6, R.raw.world_tab7, R.raw.world_tab8,
            R.raw.world_tab9, R.raw.world_tab10, R.raw.world_tab11, R.raw.world_tab12};

    /**
     * Activity name a restricted play is running for: set when playback is requested, cleared on
     * complete or error but not on interrupt.
     */
    String limitActivityName;

    /**
     * 特定界面才播放的声音
     */
    public void playEffectOnlySpeciallyActivity(int index, String limitActivityName, IPlaySoundStateChangeListener iPlaySoundStateChangeListener) {
        // Nothing plays, and the listener is never called, when there is no current activity or
        // its local class name differs from limitActivityName; an index outside soundArray throws
        // inside this try and is only logged.
        try {
            if (ActivityManager.getDefault().getCurAct() != null) {
                if (ActivityManager.getDefault().getCurAct().getLocalClassName().equals(limitActivityName)) {
                    this.limitActivityName = limitActivityName;
                    SoundUtil.get().playEffect(soundArray[index], new IPlaySoundStateChangeListener() {
                        @Override
                        public void playComplete() {
                            // Completion also clears the main-screen Once flag, even though this
                            // method never marks it.
                            WorldSoundManager.this.limitActivityName = null;
                            Once.clearDone("common_play_sound_on_main");
                            if (iPlaySoundStateChangeListener != null) {
                                iPlaySoundStateChangeListener.playComplete();
                            }
                        }

                        @Override
                        public void playError() {
                            WorldSoundManager.this.limitActivityName = null;
                            Once.clearDone("common_play_sound_on_main");
                            if (iPlaySoundStateChangeListener != null) {
                                iPlaySoundStateChangeListener.playError();
                            }
                        }

                        @Override
                        public void playInterrupt() {
                            if (iPlaySoundStateChangeListener != null) {
                                iPlaySoundStateChangeListener.playInterrupt();
                            }
                        }

                        @Override
                        public void playStart() {
                            if (iPlaySoundStateChangeListener != null) {
                                iPlaySoundStateChangeListener.playStart();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }


    }

    /**
     * 只在世界主界面播放的音效
     */
    public void playEffectOnlyWorldMainActivity(int index) {
        playEffectOnlyWorldMainActivity(index, null);
    }

    public void playSound(int index) {
        playSound(index, null);
    }

    public void playTabSound(int index) {
        // The modulo wraps the index onto the twelve sounds, so index 13 gives 13 % 12 = 1,
        // world_tab2; a negative index leaves a negative remainder, so callers pass zero or more.
        int soundId = worldTabSounds[index % worldTabSounds.length];
        // The first argument is index plus the resource id, so two indexes sharing a sound, such
        // as 1 and 13, still pass different values.
        SoundUtil.get().playEffect(index + soundId, soundId);
    }

    public void release() {
        // Failures while releasing are logged and swallowed, so teardown code can call this
        // without its own try.
        try {
            SoundUtil.get().releaseEffect();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 只在世界主界面播放音效，播放状态可以通过监听器进行监听
     */
    public void playEffectOnlyWorldMainActivity(int index, IPlaySoundStateChangeListener iPlaySoundStateChangeListener) {
        try {
            SoundUtil.get().playEffectOnlyWorldMainActivity(soundArray[index], new IPlaySoundStateChangeListener() {
                @Override
                public void playComplete() {
                    Once.clearDone("common_play_sound_on_main");
                    if (iPlaySoundStateChangeListener != null) {
                        iPlaySoundStateChangeListener.playComplete();
                    }
                }

                @Override
                public void playError() {
                    Once.clearDone("common_play_sound_on_main");
                    if (iPlaySoundStateChangeListener != null) {
                        iPlaySoundStateChangeListener.playError();
                    }
                }

                @Override
                public void playInterrupt() {
                    if (iPlaySoundStateChangeListener != null) {
                        iPlaySoundStateChangeListener.playInterrupt();
                    }
                }

                @Override
                public void playStart() {
                    if (iPlaySoundStateChangeListener != null) {
                        iPlaySoundStateChangeListener.playStart();
                    }
                }
            });
            // Marked only after the play request is handed over, and skipped if that call or the
            // array lookup throws; until complete or error clears it, the flag tells
            // worldMainActivityOnPause that a main-screen sound may still be playing, and an
            // interrupt leaves it marked.
            Once.clearAndMarkDone("common_play_sound_on_main");
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    public void playSound(int index, IPlaySoundStateChangeListener iPlaySoundStateChangeListener) {
        try {
            // The raw index is logged before the lookup, so an out-of-range index still shows in
            // the log before its exception is caught below.
            AppLogger.debug("WorldSoundManager", "播放音效：" + index);
            SoundUtil.get().playEffect(soundArray[index], new IPlaySoundStateChangeListener() {
                @Override
                public void playComplete() {
                    if (iPlaySoundStateChangeListener != null) {
                        iPlaySoundStateChangeListener.playComplete();
                    }
                }

                @Override
                public void playError() {
                    if (iPlaySoundStateChangeListener != null) {
                        iPlaySoundStateChangeListener.playError();
                    }
                }

                @Override
                public void playInterrupt() {
                    if (iPlaySoundStateChangeListener != null) {
                        iPlaySoundStateChangeListener.playInterrupt();
                    }
                }

                @Override
                public void playStart() {
                    if (iPlaySoundStateChangeListener != null) {
                        iPlaySoundStateChangeListener.playStart();
                    }
                }
            });
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }

    }

    /**
     * SOURCE retention drops the annotation at compile time; its int constants are the index
     * values for soundArray.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SoundType {
        int StartDownload = 0;
        int Downloading = 1;
        int DownloadSuccess = 2;
        int NoPlay = 3;
        int EnterPayDetail = 4;
        int ClickSound = 5;
        int StorageFull = 6;
        int RewardPlayVerify = 7;

        int AppGuide = 8;
        int AgeTellMe = 9;
        int AgePleaseSelect = 10;
        int Age1 = 11;
        int Age2 = 12;
        int Age3 = 13;
        int Age4 = 14;
        int Age5 = 15;
        int Age6 = 16;
    }

    public void onActivityPause(Activity activity) {
    }

    /**
     * Releases effects only while the main-screen flag is marked, so pausing with no gated
     * main-screen sound pending leaves effects alone.
     */
    public void worldMainActivityOnPause() {
        if (soundArray != null && soundArray.length != 0) {
            if (Once.beenDone("common_play_sound_on_main")) {
                SoundUtil.get().releaseEffect();
            }
        }
    }
}
