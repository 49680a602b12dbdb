/*
 * A lazily created singleton that decides whether "magic" resources may play. Playing needs the
 * device check to pass (phone level at least 11 or more than 5 GiB of total memory, which
 * setLowMemPhone can only turn off). It also needs a global flag, and a per-tag map can block
 * single tags. setPlayEnable updates these flags and posts a MagicPlayEnableEvent on the bus:
 * disabling posts at once, while enabling posts after 300 ms unless a newer call cancels it.
 */
package com.jalnoren.color.widgets.magiciv;

import android.text.TextUtils;

import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.MagicPlayEnableEvent;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.ralbetec.jalnoren.base.BBHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Describe: 魔法iv控制
 */
public class MagicHelper {
    private static MagicHelper INSTANCE;
    // 外层tag
    public static final String TAG_MAIN_VIEWPAGER = "MainViewPager";
    /**
     * Null until first read, then cached; setCloseDrawAnim changes only this cache.
     */
    private Boolean closeDrawAnim;

    private Disposable playEnableDisposable;

    /**
     * 整体开关
     */
    private boolean playEnable = true;

    /**
     * A tag with no entry counts as allowed.
     */
    private Map<String, Boolean> playEnableMap = new ConcurrentHashMap<>();
    private boolean hasInitDeviceEnable = false;
    // 设备等级 >= 11 或总内存大于5G
    private boolean deviceEnable = UIUtil.getPhoneLevel() >= 11 || UIUtil.getTotalMemory(BBHelper.getAppContext()) > 5368709120L;

    private MagicHelper() {
        hasInitDeviceEnable = true;
    }


    public static MagicHelper getInstance() {
        if ( INSTANCE == null ) {
            synchronized ( MagicHelper.class ) {
                if ( INSTANCE == null ) {
                    INSTANCE = new MagicHelper();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isCloseDrawAnim() {
        if ( closeDrawAnim == null ){
            closeDrawAnim = (Boolean) KidsSpUtil.get(SpKey.closeDrawAnim);
        }
        return closeDrawAnim;
    }

    /**
     * 是否允许资源播放
     */
    public boolean isPlayEnable() {
        if ( !isDeviceEnable() ) return false;
        return playEnable;
    }

    /**
     * 设置不能低端机
     *
     * @param lowMemPhone 已经被赋予了底层检测逻辑，只增不减，手动设置true
     */
    public void setLowMemPhone(boolean lowMemPhone) {
        // Once false it stays false: setLowMemPhone(true) turns it off, and a later
        // setLowMemPhone(false) leaves it unchanged.
        if ( deviceEnable ) {
            deviceEnable = !lowMemPhone;
        }
    }

    /**
     * 设置播放开关
     */
    public void setPlayEnable(String tag, boolean enable) {

        // On a disabled device nothing is recorded and no event is posted.
        if ( !isDeviceEnable() ) return;
        // An empty tag changes only the global flag, though the event still carries that tag.
        if ( !TextUtils.isEmpty(tag) ) {
            playEnableMap.put(tag, enable);
        }
        // The global flag follows the last call whatever the tag, so enabling any tag re-enables
        // every tag that has no false entry.
        playEnable = enable;
        // Cancels a pending delayed enable: enabling at 0 ms and disabling at 100 ms disposes the
        // timer, so only the false event is posted.
        if ( playEnableDisposable != null ) {
            playEnableDisposable.dispose();
        }
        if ( enable ) {
            // Observable.timer emits on RxJava's computation scheduler, so this event is posted
            // from that thread rather than the caller's.
            playEnableDisposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        playEnableDisposable = null;
                        KidsRxBus.post(new MagicPlayEnableEvent(tag, true));
                    });
        } else {
            KidsRxBus.post(new MagicPlayEnableEvent(tag, false));
        }
    }

    /**
     * 检查是否能播放
     */
    public boolean isPlayEnable(String tag) {
        if ( !isPlayEnable() ) return false;

        Boolean enable = null;
        if ( !TextUtils.isEmpty(tag) ) {
            enable = playEnableMap.get(tag);
        }
        // Playable when the tag has no entry or its entry is true.
        return enable == null || enable;
    }

    /**
     * 判断是否 >= MIDLLE
     */
    public boolean isAboveLevelMiddle() {
        // Same level threshold as deviceEnable, but without the memory check or the setLowMemPhone
        // override.
        return UIUtil.getPhoneLevel() >= 11;
    }

    public boolean isDeviceEnable() {
        return deviceEnable;
    }

    /**
     * Updates only the cache; nothing is written back to KidsSpUtil.
     */
    public void setCloseDrawAnim(boolean b) {
        closeDrawAnim = b;

    }
}
