/*
 * Plays a pulse-scale animation on a game item view that has been installed, or is a default game,
 * but has never been opened, and coordinates that animation through the RxBus topic
 * "ItemView.ScaleAnim". createScaleAni or refreshData stores the game data and a soft reference to
 * the view, then subscribes to the topic. Trigger events with action 1, 2 or 3 rebuild the
 * animators and post an action-0 event for this ident; an action-0 event that passes every filter
 * starts the animation. Detaching from the window tears down the subscription and the animators,
 * and hiding the window cancels a running animation. All of this is skipped in the international
 * app.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.WorldSubPackAnimRxBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widgets.ViewExposureControl;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.world.util.WorldUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;

public abstract class ViewExposureScaleAniControl extends ViewExposureControl {
    /**
     * Held softly so this control does not keep the item view alive; every use checks get() for
     * null first.
     */
    private   SoftReference<View>           baseItemViewReference;
    private   Observable<WorldSubPackAnimRxBean> scaleAnimObservable;
    private   Disposable                    scaleDisposable;
    private   ObjectAnimator                objectAnimatorY;
    private   ObjectAnimator                objectAnimatorX;
    private   AnimatorSet animatorSet;
    private   BaseGameInfo                  data;
    private static final String             TAG = "===下载未访问子包动效===";

    /**
     * Releases everything initScaleObservable and initScaleAnim created, so a later refreshData
     * sees no live subscription and registers again.
     */
    private void destroyAni() {
        if (ProjectUtil.isInternationalApp()) {
            return;
        }
        // Disposing stops events from reaching the subscriber before the observable is
        // unregistered from the bus.
        if (scaleDisposable != null) {
            if (!scaleDisposable.isDisposed()) {
                scaleDisposable.dispose();
            }
            scaleDisposable = null;
        }
        if (scaleAnimObservable != null) {
            RxBus.get().unregister("ItemView.ScaleAnim", scaleAnimObservable);
            scaleAnimObservable = null;
            if (data != null && TextUtils.equals("foodstory", data.getIdent())) {
                AppLogger.info(TAG,"注销");
            }
        }
        // Listeners are removed after cancel, so the cancel itself still runs onScaleAnimCancel
        // and resets the view's scale to 1.
        if (objectAnimatorY != null) {
            objectAnimatorY.cancel();
            objectAnimatorY.removeAllListeners();
            objectAnimatorY = null;
        }
        if (objectAnimatorX != null) {
            objectAnimatorX.cancel();
            objectAnimatorX.removeAllListeners();
            objectAnimatorX = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    /**
     * 初始化动画
     */
    private void initScaleAnim() {
        // Without a live view, the existing animators are kept as they are.
        if (baseItemViewReference == null || baseItemViewReference.get() == null) {

            return;
        }
        if (objectAnimatorX != null) {
            objectAnimatorX.cancel();
            objectAnimatorX = null;
        }
        if (objectAnimatorY != null) {
            objectAnimatorY.cancel();
            objectAnimatorY = null;
        }
        // Clears any legacy view Animation so it cannot overlap the property animators built
        // below.
        baseItemViewReference.get().clearAnimation();
        if (objectAnimatorX == null) {
            // Keyframes spread evenly over the 2000 ms set: grow to 1.1, hold, shrink to 0.9, then
            // return to 1. AutoCancel stops another running ObjectAnimator on the same view and
            // property when this one starts.
            objectAnimatorX = ObjectAnimator.ofFloat(baseItemViewReference.get(), "scaleX", 1f, 1.1f, 1.1f, 0.9f, 1f);
            objectAnimatorX.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorX.setAutoCancel(true);
        }
        if (objectAnimatorY == null) {
            objectAnimatorY = ObjectAnimator.ofFloat(baseItemViewReference.get(), "scaleY", 1f, 1.1f, 1.1f, 0.9f, 1f);
            objectAnimatorY.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorY.setAutoCancel(true);
        }
        if (animatorSet != null) {
            // Cancelling the old set fires its cancel listener, which resets the scale before the
            // new set replaces it.
            animatorSet.cancel();
            animatorSet = null;
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(2000);
            animatorSet.setInterpolator(new ScaleAniInterpolator());
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
            animatorSet.removeAllListeners();
            // Both ending and cancelling restore a scale of 1, so the view never stays enlarged or
            // shrunk.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onScaleAnimCancel();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onScaleAnimCancel();
                }
            });
        }
    }

    private void onScaleAnimCancel() {
        if (baseItemViewReference == null || baseItemViewReference.get() == null) {
            return;
        }
        baseItemViewReference.get().setScaleX(1f);
        baseItemViewReference.get().setScaleY(1f);
    }


    /**
     * 通知订阅者，播放item过拍动效
     *
     * @param ident 游戏标识
     */
    private void sendUnOpenEvent(String ident) {
        // Posts an action-0 event, which this control's own subscriber and any other control
        // registered for the same ident receive.
        if (baseItemViewReference == null || baseItemViewReference.get() == null) {
            return;
        }
        if (TextUtils.isEmpty(ident)) {
            return;
        }
        // A detached view would be filtered out by the subscriber anyway, so no event is posted
        // for it.
        if (baseItemViewReference.get().isAttachedToWindow()) {
            RxBus.get().post("ItemView.ScaleAnim", new WorldSubPackAnimRxBean(ident, 0));
        }
    }

    /**
     * Sets up only the subscription; nothing plays until an event arrives.
     */
    public void createScaleAni(BaseGameInfo data, View baseItemView) {
        this.data = data;
        baseItemViewReference = new SoftReference<>(baseItemView);
        initScaleObservable();
    }

    /**
     * 初始化rxEvent事件
     *
     * @return true 初始化成功 false 初始化失败
     */
    protected boolean initScaleObservable() {
        // Returns false with no state changed when there is no ident, no live view, or the app is
        // international.
        if (data == null || TextUtils.isEmpty(data.getIdent())) {
            return false;
        }
        if (null == baseItemViewReference || null == baseItemViewReference.get()) {
            return false;
        }
        if (ProjectUtil.isInternationalApp()) {
            return false;
        }
        scaleAnimObservable = RxBus.get().register("ItemView.ScaleAnim", WorldSubPackAnimRxBean.class);
        // Filter order: data and view must still be present; action 3 is a broadcast that matches
        // every ident, while other actions must name this ident; the game must have no stage, be a
        // default game or installed, and have an open time of zero or less; the view must be
        // attached and visible.
        scaleDisposable = scaleAnimObservable
                .filter(rxBean -> data != null && !TextUtils.isEmpty(data.getIdent())
                        && baseItemViewReference != null && baseItemViewReference.get() != null)
                .filter(rxBean -> rxBean.action == 3 || rxBean.ident.equals(data.getIdent()))
                .filter(rxBean -> {
                    GameAndVideoBean gameAndVideoBean = WorldDataManager.getInstance().getGameInfo(data.getIdent());
                    return gameAndVideoBean == null || TextUtils.isEmpty(gameAndVideoBean.getStage());
                })
                .filter(rxBean -> (WorldDataManager.getInstance().isDefaultGame(data.getIdent())
                        || WorldGameManager.getInstance().isInstall(data.getIdent())) &&
                        WorldSPUtil.getOpenTime(data.getIdent()) <= 0)
                .filter(rxBean -> baseItemViewReference.get().isAttachedToWindow()
                        && baseItemViewReference.get().getVisibility() == View.VISIBLE)
                .filter(rxBean -> {
                    // Events only get through once animatorSet exists and is not running. A start
                    // request during a running pulse is dropped, and so is a trigger that arrives
                    // before initScaleAnim has built the set.
                    AppLogger.debug(TAG, " ident = " + data.getIdent() + " rxBean.action = " + rxBean.action + "animatorSet.isRunning() = " + (animatorSet != null && animatorSet.isRunning()) + "isShowOpeningGameGuide = ");
                    return null != animatorSet && !animatorSet.isRunning();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBean -> {
                    AppLogger.info(TAG, "action from = " + rxBean.action + " ident = " + data.getIdent());
                    // Action 0 starts the prepared set on the main thread.
                    if (rxBean.action == 0) {
                        if (null != animatorSet) {
                            AppLogger.info(TAG, "动画开始 ident = " + data.getIdent());
                            animatorSet.start();
                        }
                    } else if (rxBean.action == 3 || rxBean.action == 1 || rxBean.action == 2) {
                        //需要限制内存的手机只在 action 为 1 时过拍
                        if (!UIUtil.needLimitMemoryUsage() || rxBean.action == 1) {
                            initScaleAnim();
                            sendUnOpenEvent(data.getIdent());
                        }
                    }
                });
        // True only reports that the subscription was created, not that any animation played.
        return true;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //注销掉rxbus
        destroyAni();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The cancel listener resets the scale, so the view shows at normal size when it is
        // visible again.
        if (visibility != View.VISIBLE) {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    }


    /**
     * 曝光时播放过拍动效
     * @param ident 当前游戏
     */
    public void openSubPackScaleAnim(String ident) {
        if (TextUtils.isEmpty(ident)) {
            return;
        }
        // The set must exist before the action-0 event is posted, or the isRunning filter would
        // drop that event.
        initScaleAnim();
        AppLogger.info(TAG, "曝光时动效 ident = " + ident);
        sendUnOpenEvent(ident);
    }

    /**
     * 刷新内容，触发动画
     *
     */
    public void refreshData(BaseGameInfo data, BaseItemView baseItemView) {
        if (null == data) {
            return;
        }
        this.data = data;
        baseItemViewReference = new SoftReference<>(baseItemView);
        // Re-subscribes only when no live subscription exists, so repeated refreshes of a bound
        // view do not stack subscribers or replay the animation.
        if (scaleAnimObservable == null || scaleDisposable == null || scaleDisposable.isDisposed()) {
            //当前的rxEvent没注册
            //或者 被注销过了
            if (initScaleObservable()) {
                //低配版不动
                if (!UIUtil.needLimitMemoryUsage()) {
                    // The exposure animation needs three things in turn: a successful
                    // subscription, a device without memory limits, and WorldUtil.filterLastAct()
                    // returning true.
                    if (WorldUtil.filterLastAct()){
                        openSubPackScaleAnim(data.getIdent());
                    }
                }
            }
        }
    }

}
