/*
 * Decides whether to show a first-launch guide on a list item, then shows either a finger-tap
 * popup or a pulsing scale animation, depending on the configured guide type. init stores the item
 * view (softly referenced), its data and the start delay on the shared instance, and unless
 * delayed showing is set it triggers showGuide. Eligibility is cached in a static field on first
 * check. The isDetached and isDelayShow flags are static and shared by all callers. Each show path
 * marks "guide_anim" done through KidsOnce, which blocks the guide whenever eligibility is next
 * computed.
 */
package com.ralbetec.jalnoren.world.view.anim;

import android.view.View;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.GuideConfigBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.view.popup.ViewGuidFingerPop;

import java.lang.ref.SoftReference;

import jonathanfinerty.once.KidsOnce;

public class ViewGuideControl {

    /**
     * Boxed so that null means not computed yet; once set, nothing in this class recomputes it.
     */
    private static Boolean isEnableshow;
    private static ViewGuideControl instance;
    private WorldViewItem mGameInfo;
    private BaseGameInfo data;
    private long startDelay; //动画开始的延时，色块默认0.5S，点击动画直接展示。
    private SoftReference<View> baseItemViewReference;

    private ViewGuidFingerPop fingerAnim;
    private ViewGuideScaleAnim scaleAnim;
    /**
     * Only ever set to true here, so after any page detaches, enableShow returns false for the
     * rest of the process.
     */
    private static boolean isDetached;//页面是否注销

    private static boolean isDelayShow;

    public static boolean enableShow() {
        if (isEnableshow == null) {
            // All four must hold: memory is not limited, this is the user's first start, a guide
            // config exists, and the guide has not been marked done.
            isEnableshow = !UIUtil.needLimitMemoryUsage() && KidsAppUtil.isUserFirstStartApp() && ConfigInitHelper.getInstance().checkGuideAnim() != null && !KidsOnce.beenDone("guide_anim");
        }
        return isEnableshow && !isDetached;
    }

    /**
     * @return -1 表示不可用 <p>
     * 0 表示点击动画 <p>
     * 1 表示色块动画
     */
    public static int getGuideType() {
        if (!enableShow()) {
            return -1;
        }
        GuideConfigBean guideAnim = ConfigInitHelper.getInstance().checkGuideAnim();
        if (guideAnim == null) {
            return -1;
        }
        return guideAnim.getGuideType();
    }

    public ViewGuideControl() {
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static ViewGuideControl getInstance() {
        if (instance == null) {
            synchronized (ViewGuideControl.class) {
                if (instance == null) {
                    instance = new ViewGuideControl();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false on every path, so callers cannot tell whether a guide was shown. It also does
     * nothing until some instance exists.
     */
    public static boolean showGuide() {
        int guideType = ViewGuideControl.getGuideType();
        if (instance == null || guideType == -1) {
            return false;
        }
        if (guideType == 0) {
            ViewGuideControl.getInstance().showPointAnim();
        } else if (guideType == 1) {
            ViewGuideControl.getInstance().showScaleAnim();
        }

        return false;
    }

    public void init(BaseGameInfo data
            , WorldViewItem mGameInfo
            , View baseItemViewReference
            , long delayStart) {
        // A null data or view leaves the earlier state untouched and shows nothing.
        if (data != null
                && baseItemViewReference != null) {
            this.data = data;
            this.mGameInfo = mGameInfo;
            /*判断不为空，再去处理*/
            this.baseItemViewReference = new SoftReference<>(baseItemViewReference);
            this.startDelay = delayStart;

            // With delayed showing set, this only stores the target, and a later showGuide call
            // uses these stored fields.
            if (!isDelayShow) {
                ViewGuideControl.showGuide();
            }
        }

    }

    public void onDetachedFromWindow() {
        if (scaleAnim != null) {
            scaleAnim.destroyAnim();
        }
        // From here on getGuideType returns -1 for every caller.
        isDetached = true;
    }

    public void onWindowVisibilityChanged(int visibility) {
        if (scaleAnim != null) {
            scaleAnim.onWindowVisibilityChanged(visibility);
        }
    }

    /**
     * TIP:点击动画
     */
    private void showPointAnim() {
        // The soft reference can be cleared under memory pressure, in which case nothing is shown
        // and nothing is marked done.
        if (baseItemViewReference.get() == null) {
            return;
        }
//            点击手势动画
        if (fingerAnim == null) {
            // Built once and reused, so later calls show the popup for the first view and data,
            // even if init has since changed them.
            fingerAnim = new ViewGuidFingerPop(baseItemViewReference.get(), data, mGameInfo);
        }
        fingerAnim.show();
        KidsOnce.markDone("guide_anim");
    }

    /**
     * TIP:色块动画
     */
    private void showScaleAnim() {
        if (baseItemViewReference.get() == null) {
            return;
        }
//            缩放动画
        if (scaleAnim == null) {
            scaleAnim = new ViewGuideScaleAnim();
        }
        // When the view is not attached, nothing starts and the guide is not marked done, so a
        // later call can still show it.
        if (baseItemViewReference.get().isAttachedToWindow()) {
            scaleAnim.start(baseItemViewReference.get(), startDelay);
            KidsOnce.markDone("guide_anim");
        }
    }

    /**
     * Static, so the flag applies to every caller of init.
     */
    public static void setIsDelayShow(boolean isBlurShow) {
        ViewGuideControl.isDelayShow = isBlurShow;
    }
}
