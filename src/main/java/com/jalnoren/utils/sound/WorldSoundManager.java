/*
 * Lazily built singleton that routes world-screen sounds to KidsSoundUtil. Its constructor caps
 * the download start and download success clips at one play each and registers a predicate that
 * returns false unless the app is in a suitable state. Each play variant ends in
 * KidsSoundUtil.play with a scope object. playGlobal passes a private shared scope, and
 * release(scope) hands a scope back to KidsSoundUtil. When memory use must be limited, tab sounds
 * are always skipped and typed sounds are skipped only if their SoundType is flagged.
 */
package com.jalnoren.utils.sound;

import com.jalnoren.R;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.UserManager;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsSoundUtil;
import com.jalnoren.utils.UIUtil;
/**
 * 描述：世界音效
 */
public class WorldSoundManager {

    private static WorldSoundManager INSTANCE;
    /**
     * Plain identity object used as the one scope for all playGlobal calls, so global clicks and
     * closes share a scope that callers never release by accident.
     */
    private final Object globalScope = new Object();

    /**
     * Twelve tab clips, picked by index modulo the array length.
     */
    private final int[] worldTabSounds = {
            R.raw.world_tab1,
            R.raw.world_tab2,
            R.raw.world_tab3,
            R.raw.world_tab4,
            R.raw.world_tab5,
            R.raw.world_tab6,
            R.raw.world_tab7,
            R.raw.world_tab8,
            R.raw.world_tab9,
            R.raw.world_tab10,
            R.raw.world_tab11,
            R.raw.world_tab12,
    };

    /**
     * 播放条件判断-游戏进程和资源文件
     */
    private WorldSoundManager() {
        //下载开始和下载成功，最多播放一次
        KidsSoundUtil.getInstance().setMaxPlayCount(R.raw.audio_download_start, 1);
        KidsSoundUtil.getInstance().setMaxPlayCount(R.raw.audio_download_success, 1);

        // The predicate receives a title value and a raw id. It returns false in the game process,
        // and otherwise requires the title to be 0 or audio resources to be enabled in the develop
        // config, plus a foreground main screen, sound turned on and GLOBAL_GAME_STATE at most 0.
        KidsSoundUtil.getInstance().addPredicate((title, raw) -> {
            if (BBHelper.isGameProcess()) {
                return false;
            }
            //audio资源
            boolean levelAudio
                    = title == 0 || ConfigInitHelper.getInstance().getDevelopConfigBean().isAudioResourceEnable();
            return levelAudio
                    && KidsAppUtil.isMainOnForeground() && UserManager.isSound()
                    && AppGlobal.getInt("GLOBAL_GAME_STATE") <= 0;
        });
    }

    /**
     * Double-checked locking on the class, so the constructor and its KidsSoundUtil registrations
     * run once per instance created.
     */
    public static WorldSoundManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WorldSoundManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WorldSoundManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 播放指定的音效
     */
    public void play(SoundType type) {
        // A null scope is handed to KidsSoundUtil.
        play(null, type);
    }

    public void playTabSound(Object scope, int index) {
        if (UIUtil.needLimitMemoryUsage()) {
            return;
        }
        // Index 13 gives 13 % 12 = 1, which plays world_tab2. The index must be non-negative,
        // because a negative remainder is not a valid array index.
        int rawId = worldTabSounds[index % worldTabSounds.length];
        KidsSoundUtil.getInstance().play(scope, rawId);
    }

    public void play(Object scope, SoundType type) {
        play(scope, type, null);
    }

    /**
     * 播放指定的音效
     *
     * @param scope 域，可以限定一个域，比如在 Activity 中播放多次音效
     * @param type  类型
     */
    public void play(Object scope, SoundType type, KidsSoundUtil.CallBack callBack) {
        // Unflagged types still play on memory-limited devices.
        if (type.isNeedLimitMemoryUsage() && UIUtil.needLimitMemoryUsage()) {
            return;
        }
        // The third argument is passed as null, and the callback goes straight through to
        // KidsSoundUtil.
        KidsSoundUtil.getInstance().play(scope, type.getRawId(), null, callBack);
    }

    /**
     * 播放全局点击音效
     */
    public void playClick() {
        playGlobal(SoundType.Click);
    }

    /**
     * 播放全局关闭音效按钮
     */
    public void playClose() {
        playGlobal(SoundType.CloseClick);
    }

    public void playGlobal(SoundType type) {
        play(globalScope, type);
    }

    public void release(Object scope) {
        KidsSoundUtil.getInstance().release(scope);
    }
}
