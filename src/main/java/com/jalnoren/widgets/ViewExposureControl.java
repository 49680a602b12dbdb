/*
 * Calls onViewShow once three state bits are all set: visible, attached to the window, and data
 * changed. The host view forwards its lifecycle calls to the matching methods here. Setting a bit
 * that is already set does nothing, so onViewShow fires only on the step into the full state.
 * Detaching clears every bit. Becoming invisible clears only the visible bit, so a later VISIBLE
 * fires onViewShow again without new data.
 */
package com.jalnoren.widgets;

import android.view.View;

/**
 * View曝光控制的抽象类：View可见、已AttachedToWindow且有数据变化时回调onViewShow。
 */
public abstract class ViewExposureControl {
    /**
     * view是否可见
     */
    private int ISVISIBILITY=1;
    /**
     * view是否AttachedToWindow
     */
    private int ISATTACHEDTOWINDOW=1<<1;
    /**
     *从开始到当前是否有数据变化
     */
    private int HASDATACHANGE=1<<2;
    /**
     * 标记目前状态
     */
    private int mflag;

    public abstract void onViewShow();

    protected void checkViewShow(int changeFlag) {
        // E.g. mflag 3 (visible and attached) with changeFlag 4 gives 7, which differs from 3, so
        // mflag becomes 7 and onViewShow runs; a second call with 4 leaves 7 unchanged and is
        // ignored.
        if ((mflag | changeFlag) != mflag) {
            mflag = mflag | changeFlag;
            if (mflag == (ISVISIBILITY | ISATTACHEDTOWINDOW | HASDATACHANGE)) {
                onViewShow();
            }
        }
    }
    /**
     * 添加到DecorView上时调用此方法
     */
    public void onAttachedToWindow() {
        checkViewShow(ISATTACHEDTOWINDOW);
    }

    /**
     * 视图内容发生变化时调用此方法
     */
    public void onDataChanged() {
        checkViewShow(HASDATACHANGE);
    }

    /**
     * view Detached 时调用此方法
     */
    public void onDetachedFromWindow() {
        // After a detach, onViewShow needs a new attach, a visible window and a data change again,
        // in any order.
        mflag = 0;
    }

    /**
     * 窗口可见性变化时调用此方法
     */
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            checkViewShow(ISVISIBILITY);
        } else {
            mflag &= ~ISVISIBILITY;
        }
    }
}
