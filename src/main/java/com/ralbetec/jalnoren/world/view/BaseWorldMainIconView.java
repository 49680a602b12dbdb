/*
 * Base for world icons that shows a lock overlay and reacts to RxBus events while attached. On
 * attach, if the icon is still locked, it subscribes to the rewarded video load status topic and
 * to the UnLockAniRxBean topic. A status event either plays a temporary unlock handoff or restores
 * the normal lock image. An unlock event hides the lock and rebroadcasts the lock's screen bounds
 * for an animation. Both subscriptions are dropped on detach. lockView, lockImg and data are never
 * assigned here, so subclasses must set them before any lock logic can act.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.utils.RxBus;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.RewardedVideoTemporaryManager;
import com.ralbetec.jalnoren.world.pojo.UnLockAniRxBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BaseWorldMainIconView extends RelativeLayout {

    /**
     * Set once an unlock event is handled; after that, later attaches skip subscribing and further
     * unlock events are ignored.
     */
    protected boolean isUnLocked = false;
    protected ImageView lockImg;
    protected View lockView;
    /**
     * Must be non-null before changeLockView or an unlock event runs, since both read it directly.
     */
    protected BaseGameInfo data;

    private Observable<Boolean> mRewardedVideoLoadStatusObservable;
    private Observable<UnLockAniRxBean> unlockObservable;

    public BaseWorldMainIconView(Context context) {
        super(context);
    }

    public BaseWorldMainIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWorldMainIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseWorldMainIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 显示锁定的样式，子类处理锁定或者开启 临时解锁 时最终走的方法
     */
    protected void showLockView() {
        if (lockView == null) {
            return;
        }
        // Reads the global temporary lock flag on each call, so the icon follows its value at the
        // time it is shown.
        changeLockView(RewardedVideoTemporaryManager.isTemporaryLock);
        lockView.setVisibility(View.VISIBLE);

    }

    /**
     * 改变锁定视图的样式  不是vip  并且是临时解锁时 显示不同的样式
     */
    private void changeLockView(boolean temporary) {
        if (lockImg == null) {
            return;
        }
        // Example: temporary true on a non-VIP game gives world_temporary_lock; a VIP game, or
        // temporary false, keeps the normal lock.
        int resId = R.drawable.replaceable_icon_lock;
        if (temporary && !data.isVip()) {
            resId = R.drawable.world_temporary_lock;
        }
        lockImg.setImageResource(resId);
    }

    private void registerRewardedVideoLoadStatusObservable() {
        // VIP games skip the rewarded video topic entirely and never show the temporary lock; a
        // null data still subscribes.
        if (data != null && data.isVip()) {
            return;
        }
        mRewardedVideoLoadStatusObservable = RxBus.get().register("WORLD_REWARDED_VIDEO_IS_LOADED", Boolean.class);
        mRewardedVideoLoadStatusObservable
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean status) throws Exception {
                        // true starts the temporary unlock handoff; false switches back to the
                        // normal lock image without changing visibility.
                        if (status) {
                            startTemporaryLockAnim();
                        } else {
                            changeLockView(false);
                        }
                    }
                });
    }

    /**
     * Unregisters the same observable instance that was registered, then clears it so a second
     * call does nothing.
     */
    private void unregisterRewardedVideoLoadStatusObservable() {
        if (mRewardedVideoLoadStatusObservable == null) {
            return;
        }
        // The topic name here matches the one used to register.
        RxBus.get().unregister("WORLD_REWARDED_VIDEO_IS_LOADED", mRewardedVideoLoadStatusObservable);
        mRewardedVideoLoadStatusObservable = null;
    }

    private void registerUnlockObservable() {
        unlockObservable = RxBus.get().register(UnLockAniRxBean.TAG, UnLockAniRxBean.class);
        unlockObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<UnLockAniRxBean>() {
                    @Override
                    public void accept(UnLockAniRxBean bean) throws Exception {
                        // Only actions 1 and 7 unlock. Action 1 with a non-empty key that differs
                        // from this game's ident belongs to another icon and is ignored. An empty
                        // key, or action 7, unlocks every listening icon that is still locked.
                        if (!isUnLocked && (bean.action == 1
                                || bean.action == 7)) {
                            if (bean.action == 1
                                    && !TextUtils.isEmpty(bean.key)
                                    && !bean.key.equals(data.getIdent())) {
                                return;
                            }

                            // The lock is hidden and the icon marked unlocked before the
                            // broadcast, so a repeated event is not handled twice.
                            lockView.setVisibility(View.INVISIBLE);
                            isUnLocked = true;
                            int[] location = new int[2];
                            lockImg.getLocationOnScreen(location);

                            UnLockAniRxBean unLockAniRxBean = new UnLockAniRxBean();
                            unLockAniRxBean.key = bean.key;
                            unLockAniRxBean.moduleId = bean.moduleId;
                            unLockAniRxBean.x = location[0];
                            unLockAniRxBean.y = location[1];
                            unLockAniRxBean.width = lockImg.getWidth();
                            unLockAniRxBean.height = lockImg.getHeight();
                            // The reply goes out on the same topic as action 2, carrying the
                            // lock's screen bounds plus the incoming key and module; this handler
                            // ignores action 2, so it does not loop.
                            unLockAniRxBean.action = 2;
                            RxBus.get().post(UnLockAniRxBean.TAG, unLockAniRxBean);
                        }
                    }
                });
    }

    private void unregisterUnlockObservable() {
        if (unlockObservable != null) {
            RxBus.get().unregister(UnLockAniRxBean.TAG, unlockObservable);
            unlockObservable = null;
        }
    }

    private void startTemporaryLockAnim() {
        if (data != null && data.isVip()) {
            return;
        }
        if (lockView == null || lockImg == null) {
            return;
        }
        //如果已经有了锁 才会显示临时解锁的动画
        if (lockView.getVisibility() == View.VISIBLE) {
            //换成临时解锁的样子
            changeLockView(true);
            // Only icons whose lock was visible take part: the lock switches to the temporary
            // image, is hidden, and its on-screen bounds are posted as action 3.
            lockView.setVisibility(View.INVISIBLE);
            int[] location = new int[2];
            lockImg.getLocationOnScreen(location);

            UnLockAniRxBean unLockAniRxBean = new UnLockAniRxBean();
            // The key is this game's own ident, since no incoming event is involved here.
            unLockAniRxBean.key = this.data.getIdent();
            unLockAniRxBean.x = location[0];
            unLockAniRxBean.y = location[1];
            unLockAniRxBean.width = lockImg.getWidth();
            unLockAniRxBean.height = lockImg.getHeight();
            unLockAniRxBean.action = 3;
            RxBus.get().post(UnLockAniRxBean.TAG, unLockAniRxBean);
        }
    }

    /**
     * Subscriptions are made on each attach and removed on detach, so re-attaching subscribes
     * again unless the icon is already unlocked.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isUnLocked) {
            //注册监听临时解锁事件
            registerRewardedVideoLoadStatusObservable();
            //添加主动解锁与漫游结束解锁监听接口
            registerUnlockObservable();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        //注销监听临时解锁
        unregisterRewardedVideoLoadStatusObservable();
        //注销监听解锁
        unregisterUnlockObservable();
        // Both topics are released before the superclass detach runs.
        super.onDetachedFromWindow();
    }
}
