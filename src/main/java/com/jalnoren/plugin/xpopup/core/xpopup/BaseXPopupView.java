/*
 * Wraps one XPopup library view around a BaseXPopup. The constructor builds either a full-screen
 * view or a bottom view as an anonymous subclass, and every later public call is forwarded to that
 * view. The anonymous views call back into the wrapper: they ask popup for the layout id and run
 * popup._initPopup() after the base class sets up the content. They also report attach and detach
 * to PopupSDK. The shadow flag and the visibility listener live on this object and are read when
 * the inner hooks fire, so both can change after construction. Detaching a view that the library
 * has not marked as dismissed first calls popup.onDismiss().
 */
package com.jalnoren.plugin.xpopup.core.xpopup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.xpopup.core.OnPopupVisibilityListener;
import com.jalnoren.plugin.xpopup.core.PopupSDK;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.impl.FullScreenPopupView;

public final class BaseXPopupView {
    /**
     * Built once in the constructor and never reassigned; every public method forwards to it.
     */
    private BasePopupView rootView;
    private BaseXPopup popup;
    /**
     * Copied from popup.isShowShadow() at construction and applied by initPopupContent when the
     * content is set up.
     */
    private boolean showShadow;

    private OnPopupVisibilityListener onPopupVisibilityListener;

    /**
     * The popup is dereferenced at once, so it must not be null. The type only picks the base
     * class, and the default branch throws, so no wrapper is ever returned without a view.
     */
    public BaseXPopupView(@NonNull Context context, BaseXPopup popup, XPopupType type) {
        this.popup = popup;
        showShadow = popup.isShowShadow();
        switch (type) {
            case FullScreen:
                initFullScreen(context);
                break;
            case Bottom:
                initBottom(context);
                break;
            default:
                throw new RuntimeException("Unsupport popup type");
        }
    }

    /**
     * Called from both detach hooks. It is skipped when the library already reports the view as
     * dismissed, so the popup's dismiss hook still runs when the view is removed some other way.
     */
    public void checkDismiss() {
        if (rootView == null || rootView.isDismiss()) {
            return;
        }
        if (popup != null) {
            popup.onDismiss();
        }
    }

    /**
     * The value is always kept for initPopupContent; once the view exists it is also written
     * straight into the view's popup info.
     */
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        if (rootView != null) {
            rootView.popupInfo.hasShadowBg = showShadow;
        }
    }

    private void initBottom(Context context) {
        rootView = new BottomPopupView(context) {
            @Override
            protected void initPopupContent() {
                super.initPopupContent();
                popupInfo.hasShadowBg = showShadow;
                popup._initPopup();
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                PopupSDK.onPopupShow(popup);
            }

            @Override
            protected void onDetachedFromWindow() {
                // Runs before super, so the dismiss status is read before the base class's own
                // detach handling; PopupSDK is told afterwards.
                checkDismiss();
                super.onDetachedFromWindow();
                PopupSDK.onPopupDismiss(popup);
            }

            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                // The listener is looked up on each change, so one set after construction still
                // receives the raw window visibility value, such as View.VISIBLE or View.GONE.
                if (onPopupVisibilityListener != null) {
                    onPopupVisibilityListener.onVisibilityChanged(visibility);
                }
            }

            @Override
            protected int getImplLayoutId() {
                // The layout comes from the popup when the base class asks for it, so anything
                // that changes the popup's choice, such as CommonPopup's picture flag, must be set
                // before then.
                return popup.getLayoutId();
            }
        };
    }

    private void initFullScreen(Context context) {
        // Uses the same hooks as the bottom view, plus its own show() that attaches the view to
        // the activity's decor view.
        rootView = new FullScreenPopupView(context) {
            @Override
            protected void initPopupContent() {
                super.initPopupContent();
                popupInfo.hasShadowBg = showShadow;
                popup._initPopup();
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                PopupSDK.onPopupShow(popup);
            }

            @Override
            protected void onDetachedFromWindow() {
                checkDismiss();
                super.onDetachedFromWindow();
                PopupSDK.onPopupDismiss(popup);
            }

            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                if (onPopupVisibilityListener != null) {
                    onPopupVisibilityListener.onVisibilityChanged(visibility);
                }
            }

            @Override
            protected int getImplLayoutId() {
                return popup.getLayoutId();
            }

            // Detaches from any current parent first, since a view can have only one parent. It
            // then fills the decor view with MATCH_PARENT (-1) in both directions and runs the
            // base class's init().
            private void addToDecorView() {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                popupInfo.decorView.addView(this, new FrameLayout.LayoutParams(-1, -1));
                init();
            }

            @Override
            public BasePopupView show() {
                if (popupStatus == PopupStatus.Showing) {
                    return this;
                }
                popupStatus = PopupStatus.Showing;
                // 如果已经添加过了，就不要添加了
                if (getParent() != null) return this;
                // The context must be an Activity; any other context throws ClassCastException
                // here.
                Activity activity = (Activity) getContext();
                popupInfo.decorView = (ViewGroup) activity.getWindow().getDecorView();
                // The add is posted to the handler, so it runs on a later pass of its looper
                // rather than inside this call.
                handler.post(() -> addToDecorView());
                return this;
            }

        };
    }

    public void dismiss() {
        // Calls the view on the caller's thread, whereas dismissWith goes through
        // KidsThreadUtil.executeMain.
        rootView.dismiss();
    }

    public void dismissWith(final Runnable runnable) {
        KidsThreadUtil.executeMain(() -> rootView.dismissWith(runnable));
    }

    public BasePopupView getView() {
        return rootView;
    }

    /** Sets the text of the popup's TextView with the given id. */
    public void setText(int viewId, CharSequence text) {
        // A missing id, or a view that is not a TextView, is skipped silently.
        View view = rootView == null ? null : rootView.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setOnPopupVisibilityListener(OnPopupVisibilityListener onPopupVisibilityListener) {
        this.onPopupVisibilityListener = onPopupVisibilityListener;
    }

    public void show() {
        rootView.show();
    }
}
