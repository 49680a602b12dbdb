/*
 * Plays sound effects through the shared KidsSoundUtil player, mapping each SoundType to its raw
 * resource id. The single instance is created lazily in getInstance. At construction it registers
 * a predicate with the player that weighs foreground state, the user's sound setting and, for
 * non-zero scopes, a developer-config switch. Scopes group sounds so they can be released
 * together, and every global sound shares one private scope object.
 */
package com.jalnoren.color.utils.sound;

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.color.managers.UserManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsSoundUtil;
import com.jalnoren.color.utils.UIUtil;

import java.util.Random;

/**
 * Desc:声音管理类
 */
public class SoundManager {

    private static SoundManager INSTANCE;

    /**
     * One scope object shared by every playGlobal call.
     */
    private final Object globalScope;//全局通用声音的scope：点击   常规关闭、打开、

    private final SoundType[] paintArray; //填色随机声音

    private SoundManager() {
        globalScope = new Object();
        paintArray = new SoundType[]{SoundType.ClickPaint1, SoundType.ClickPaint2, SoundType.ClickPaint3};
        // Answers false for a non-zero scope when the developer config disables audio resources;
        // otherwise answers true only while the main screen is in the foreground and the user has
        // sound on.
        KidsSoundUtil.getInstance().addPredicate((scope, mediaId) -> {
            if (scope != 0
                    && !ConfigInitHelper.getInstance().getDevelopConfigBean().isAudioResourceEnable()) {
                //只针对走流程进入的音频播放请求才读取开发者配置中的配置
                return false;
            }
            return KidsAppUtil.isMainOnForeground()
                    && UserManager.isSound();
        });
    }

    public static SoundManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SoundManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 通过SoundType播放声音 适用于 点击音效
     *
     * @param soundType 声音类型
     */
    public void play(SoundType soundType) {
        play(null, soundType, null);
    }

    /**
     * 填色随机播放声音
     */
    public void playPaint() {
        Random random = new Random();
        // nextInt(3) gives 0, 1 or 2, so each of the three paint sounds has an equal chance.
        int position = random.nextInt(paintArray.length);
        play(paintArray[position]);
    }

    /**
     * 播放声音 指定scope
     *
     * @param scope     传递scope
     * @param soundType 音效类型
     */
    public void play(Object scope, SoundType soundType) {
        play(scope, soundType, null);
    }

    /**
     * 播放声音 指定scope
     *
     * @param scope     传递scope
     * @param soundType 音效类型
     */
    public void play(Object scope, SoundType soundType, KidsSoundUtil.CallBack callBack) {
        // Returns silently for memory-limited sound types while UIUtil asks to limit memory; no
        // current SoundType sets that flag.
        if (soundType.isNeedLimitMemoryUsage() && UIUtil.needLimitMemoryUsage()) {
            return;
        }
        KidsSoundUtil.getInstance().play(scope, soundType.getRawId(), null, callBack);
    }

    /**
     * 点击声音
     */
    public void playClick() {
        playGlobal(SoundType.Click);
    }

    /**
     * 播放声音 使用全局scope
     *
     * @param soundType 音效类型
     */
    public void playGlobal(SoundType soundType) {
        play(globalScope, soundType);
    }

    /**
     * 释放声音
     */
    public void release(Object scope) {
        KidsSoundUtil.getInstance().release(scope);
    }

}
