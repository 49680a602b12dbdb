/*
 * Holds the XPopup library view for one BaseXPopup, built as an anonymous FullScreenPopupView or
 * BottomPopupView subclass depending on XPopupType. Both variants take their layout from
 * popup.getLayoutId(), apply the shadow flag and call popup._initPopup() in initPopupContent. They
 * report attach and detach to PopupSDK and forward window visibility changes to a listener that
 * BaseXPopup installs. The full-screen variant also overrides show to add itself straight to the
 * activity's decor view. show, dismiss and dismissWith delegate to the root view, with dismissWith
 * dispatched through KidsThreadUtil.executeMain.
 */
package com.jalnoren.color.xpopup.core.xpopup;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jalnoren.color.xpopup.core.OnPopupVisibilityListener;
import com.jalnoren.color.xpopup.core.PopupSDK;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.impl.FullScreenPopupView;

/**
 * Popup的具体实现，具体的弹框有BottomPopupView和FullScreenPopupView
 */
public final class BaseXPopupView {
    /**
     * 具体的弹框实现
     */
    private BasePopupView rootView;
    /**
     * xPopup
     */
    private BaseXPopup popup;
    /**
     * 展示弹框的阴影背景
     */
    private boolean showShadow;
    /**
     * 监听弹窗是否显示或隐藏
     */
    private OnPopupVisibilityListener onPopupVisibilityListener;

    public BaseXPopupView(@NonNull Context context, BaseXPopup baseXPopup, XPopupType popupType) {
        // 记录xpopup
        this.popup = baseXPopup;
        // The shadow flag is copied once here and later copied into popupInfo in initPopupContent.
        // After construction, only setShowShadow changes it.
        this.showShadow = baseXPopup.isShowShadow();
        // 根据不同的弹框类型初始化弹框
        switch (popupType) {
            case FullScreen:
                initFullScreen(context);
                break;
            case Bottom:
                initBottom(context);
                break;
            default:
                // XPopupType has just these two constants, so the shown enum never reaches this
                // branch. A null popupType instead throws NullPointerException at the switch.
                throw new RuntimeException("Unsupport popup type");
        }
    }

    /**
     * FullScreen
     */
    private void initFullScreen(Context context) {
        rootView = new FullScreenPopupView(context) {
            @Override
            protected int getImplLayoutId() {
                return popup.getLayoutId();
            }

            /**
             * 重写show，调整父布局addView
             */
            @Override
            public BasePopupView show() {
                // The status is set to Showing before the parent check, so repeated calls return
                // early. The context must be an Activity, or the cast throws ClassCastException.
                // The decor view is recorded now, and the addView is posted to the handler instead
                // of done inline.
                if (popupStatus == PopupStatus.Showing) return this;
                popupStatus = PopupStatus.Showing;
                if (getParent() != null) return this;
                Activity activity = (Activity) getContext();
                popupInfo.decorView = (ViewGroup) activity.getWindow().getDecorView();
                handler.post(this::showInDecorView);
                return this;
            }

            /**
             * 在父布局addView
             */
            private void showInDecorView() {
                // The view is detached from any earlier parent, because addView would fail on a
                // view that already has one. It is then added full-size to the decor view, and the
                // library's init() is started.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                popupInfo.decorView.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                init();
            }

            /**
             * 在此处初始化弹框，于DialogFragent中初始化弹框类似
             */
            @Override
            protected void initPopupContent() {
                // The library's own content setup runs first. The shadow flag and _initPopup, and
                // through it the subclass's initPopup, run after it.
                super.initPopupContent();
                // 是否展示背景
                popupInfo.hasShadowBg = showShadow;
                // 初始化弹框根布局
                popup._initPopup();
            }

            /**
             * 弹框显示，在此处分发事件
             */
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                PopupSDK.onPopupShow(popup);
            }

            /**
             * 弹框关闭，在此处分发事件
             */
            @Override
            protected void onDetachedFromWindow() {
                // If the view detaches without already being dismissed, checkDismiss calls
                // popup.onDismiss so the stack manager entry is still removed. PopupSDK is
                // notified after the library's detach handling.
                checkDismiss();
                super.onDetachedFromWindow();
                PopupSDK.onPopupDismiss(popup);
            }

            /**
             * 分发弹框的显示状态
             *
             * @param visibility The new visibility of changedView: {@link #VISIBLE},
             *                   {@link #INVISIBLE} or {@link #GONE}.
             */
            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                // The value is one of View.VISIBLE, INVISIBLE or GONE, passed on unchanged.
                if (onPopupVisibilityListener != null) {
                    onPopupVisibilityListener.onVisibilityChanged(visibility);
                }
            }
        };
    }

    /**
     * Bottom
     */
    private void initBottom(Context context) {
        // Unlike the full-screen variant, the bottom popup keeps the library's own show path.
        rootView = new BottomPopupView(context) {
            @Override
            protected int getImplLayoutId() {
                return popup.getLayoutId();
            }

            /**
             * 在此处初始化弹框，于DialogFragent中初始化弹框类似
             */
            @Override
            protected void initPopupContent() {
                super.initPopupContent();
                // 是否展示背景
                popupInfo.hasShadowBg = showShadow;
                // 初始化弹框根布局
                popup._initPopup();
            }

            /**
             * 弹框显示，在此处分发事件
             */
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                PopupSDK.onPopupShow(popup);
            }

            /**
             * 弹框关闭，在此处分发事件
             */
            @Override
            protected void onDetachedFromWindow() {
                // The dismissal check, the library detach and the PopupSDK notification run in the
                // same order as in the full-screen variant.
                checkDismiss();
                super.onDetachedFromWindow();
                PopupSDK.onPopupDismiss(popup);
            }

            /**
             * 分发弹框的显示状态
             *
             * @param visibility The new visibility of changedView: {@link #VISIBLE},
             *                   {@link #INVISIBLE} or {@link #GONE}.
             */
            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                if (onPopupVisibilityListener != null) {
                    onPopupVisibilityListener.onVisibilityChanged(visibility);
                }
            }
        };
    }

    public BasePopupView getView() {
        return rootView;
    }

    /**
     * 显示
     */
    public void show() {
        rootView.show();
    }

    /**
     * 关闭
     */
    public void dismiss() {
        rootView.dismiss();
    }

    /**
     * 关闭，提供一个动画执行后的回调接口
     *
     * @param runnable 回调
     */
    public void dismissWith(Runnable runnable) {
        // The dismissal is handed to KidsThreadUtil.executeMain instead of being called directly.
        // The runnable is passed through to the library's dismissWith.
        KidsThreadUtil.executeMain(() -> rootView.dismissWith(runnable));
    }

    /**
     * 检测关闭
     */
    public void checkDismiss() {
        // Nothing happens if there is no root view or it already reports dismissed. Otherwise the
        // owning popup's onDismiss is called.
        if (rootView == null || rootView.isDismiss()) return;
        if (popup != null) {
            popup.onDismiss();
        }
    }

    public void setShowShadow(boolean showShadow) {
        // The field is always recorded, since initPopupContent copies it into popupInfo; once the
        // root view exists, popupInfo is updated directly as well.
        this.showShadow = showShadow;
        if (rootView != null) rootView.popupInfo.hasShadowBg = showShadow;
    }

    public void setOnPopupVisibilityListener(OnPopupVisibilityListener onPopupVisibilityListener) {
        this.onPopupVisibilityListener = onPopupVisibilityListener;
    }
}
