/*
 * Wraps an XPopup library popup in a BasePopup subclass. createPopup builds a BaseXPopupView of
 * the chosen type, configures an XPopup.Builder with the cancel, focus, animation and callback
 * settings, and binds that view with asCustom. The builder callback routes show, back-press and
 * dismiss events first through this class and then to an optional external XPopupCallback; this
 * class registers and removes the popup in XPopupStackManager. When the content is set up, the
 * view calls _initPopup, which wires tap-outside dismissal and then the subclass's initPopup. The
 * setters store a field for the next createPopup and also patch the live view's popupInfo when one
 * exists.
 */
package com.jalnoren.color.xpopup.core.xpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.xpopup.R;
import com.jalnoren.color.xpopup.XPopupStackManager;
import com.jalnoren.color.xpopup.core.BasePopup;
import com.jalnoren.color.xpopup.core.OnPopupVisibilityListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.ralbetec.android.util.KeyboardUtils;

/**
 * XPopup二次封装类
 */
public abstract class BaseXPopup extends BasePopup<BaseXPopupView> {
    /**
     * 弹框类型
     */
    private final XPopupType popupType;
    /**
     * 是否能够通过返回键消失，默认：true
     */
    protected boolean cancelable = true;
    /**
     * 是否能够点击外部消失，默认：true
     */
    protected boolean canceledOnTouchOutside = true;
    /**
     * 自动聚焦输入框，默认：true
     */
    protected boolean autoFocusEditText = true;
    /**
     * 是否显示阴影，默认：true
     */
    private boolean showShadow = true;
    /**
     * 弹框动画
     */
    private PopupAnimation popupAnimation;
    /**
     * popup回调
     */
    private XPopupCallback xPopupCallback;
    /**
     * popup是否显示的监听
     */
    private OnPopupVisibilityListener onPopupVisibilityListener;

    public BaseXPopup(Context context) {
        // Without an explicit type the popup is full-screen.
        this(context, XPopupType.FullScreen);
    }

    public BaseXPopup(Context context, XPopupType popupType) {
        super(context);
        this.popupType = popupType;
        // Bottom leaves popupAnimation null, so createPopup does not override the builder's
        // animation. FullScreen uses NoAnimation when UIUtil.needLimitMemoryUsage() is true and
        // ScaleAlphaFromCenter otherwise.
        switch (this.popupType) {
            case Bottom:
                break;
            case FullScreen:
                popupAnimation = UIUtil.needLimitMemoryUsage() ? PopupAnimation.NoAnimation : PopupAnimation.ScaleAlphaFromCenter;
                break;
        }
    }

    @Override
    public abstract void initPopup(BaseXPopupView xPopupView);

    @NonNull
    @Override
    public BaseXPopupView createPopup(Context context) {
        // The view is created before the builder because its constructor reads isShowShadow(), so
        // a setShowShadow call made before createPopup is applied here.
        BaseXPopupView baseParentXPopupView = new BaseXPopupView(context, this, popupType);
        XPopup.Builder xPopupBuilder = new XPopup.Builder(context)
                // 设置是否在点击外部时取消弹窗
                .dismissOnTouchOutside(canceledOnTouchOutside)
                // 设置是否启用系统返回键取消弹窗的功能
                .dismissOnBackPressed(cancelable)
                // 设置是否启用自动聚焦EditText的功能
                .autoFocusEditText(autoFocusEditText)
                // 设置弹窗回调
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void beforeShow() {
                        if (xPopupCallback != null) xPopupCallback.beforeShow();
                    }

                    @Override
                    public boolean onBackPressed() {
                        // The popup's own handler gets the first chance. If it intercepts, for
                        // example by hiding a visible keyboard, true is returned and the external
                        // callback is never asked. Otherwise the external callback decides, and
                        // with no callback false is returned.
                        if (BaseXPopup.this.onBackPressed()) return true;
                        if (xPopupCallback != null)
                            return xPopupCallback.onBackPressed();
                        return false;
                    }

                    @Override
                    public void onCreated() {
                        if (xPopupCallback != null) xPopupCallback.onCreated();
                    }

                    @Override
                    public void onDismiss() {
                        // Internal handling, which removes the popup from XPopupStackManager, runs
                        // before the external callback is told.
                        BaseXPopup.this.onDismiss();
                        if (xPopupCallback != null) xPopupCallback.onDismiss();
                    }

                    @Override
                    public void onShow() {
                        // The popup is registered with XPopupStackManager before the external
                        // callback's onShow runs.
                        BaseXPopup.this.onShow();
                        if (xPopupCallback != null) xPopupCallback.onShow();
                    }
                });
        // The animation is applied only when one is set, so a Bottom popup with no
        // setPopupAnimation call keeps the builder's own choice.
        if (popupAnimation != null) xPopupBuilder.popupAnimation(popupAnimation);
        // onPopupBuilder lets subclasses change or replace builder settings before asCustom
        // attaches them to the view.
        onPopupBuilder(xPopupBuilder).asCustom(baseParentXPopupView.getView());
        // 设置弹框的一些属性
        cancelable = baseParentXPopupView.getView().popupInfo.isDismissOnBackPressed;
        canceledOnTouchOutside = baseParentXPopupView.getView().popupInfo.isDismissOnTouchOutside;
        // 向外分发弹框显示状态
        baseParentXPopupView.setOnPopupVisibilityListener(currentVisibility -> {
            if (onPopupVisibilityListener != null) {
                onPopupVisibilityListener.onVisibilityChanged(currentVisibility);
            }
        });
        return baseParentXPopupView;
    }

    /**
     * 设置xpopup属性
     */
    public XPopup.Builder onPopupBuilder(XPopup.Builder builder) {
        return builder;
    }

    /**
     * 是否拦截了返回键（软键盘显示时先收起软键盘）
     */
    protected boolean onBackPressed() {
        // This gives a two-step back press. If the current activity's soft keyboard is visible, it
        // is hidden and true is returned, so the popup stays open. A later press with no keyboard
        // returns false. With no current activity, or on any exception, false is returned and back
        // handling proceeds.
        boolean isIntercept = false;
        try {
            Activity curAct = ActivityManager.getDefault().getCurAct();
            if (curAct != null) {
                boolean softInputVisible = KeyboardUtils.isSoftInputVisible(curAct);
                if (softInputVisible) {
                    isIntercept = true;
                    KeyboardUtils.hideSoftInput(curAct);
                }
            }
        } catch (Exception e) {
            isIntercept = false;
            e.printStackTrace();
        }
        return isIntercept;
    }

    /**
     * 查看是否存在支持scrollable的view
     *
     * @param rootView 跟布局
     * @return true：存在；false：不存在
     */
    private boolean existScrollableView(View rootView) {
        // The search is depth first. It returns true if rootView itself, or any descendant, is a
        // RecyclerView, ScrollView or NestedScrollView. For example, FrameLayout > LinearLayout >
        // RecyclerView returns true. Once one child matches, the || short-circuits and the
        // remaining children are not searched.
        boolean existScrollableView;
        if (rootView instanceof RecyclerView || rootView instanceof ScrollView || rootView instanceof NestedScrollView) {
            existScrollableView = true;
        } else if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            boolean childContainsScrollableContent = false;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                childContainsScrollableContent =
                        childContainsScrollableContent || existScrollableView(viewGroup.getChildAt(i));
            }
            existScrollableView = childContainsScrollableContent;
        } else {
            existScrollableView = false;
        }
        return existScrollableView;
    }

    /**
     * 根据不同的弹框类型，初始化弹框的根布局，主要是点击事件处理
     */
    @SuppressLint("ClickableViewAccessibility")
    public void _initPopup() {
        // The listeners are installed only if outside-tap dismissal is enabled when the content is
        // initialised. A later setCanceledOnTouchOutside call neither adds nor removes them.
        if (canceledOnTouchOutside) {
            FrameLayout popupContainerLayout = null;
            switch (popupType) {
                case FullScreen:
                    popupContainerLayout = getView(R.id.centerPopupContainer);
                    break;
                case Bottom:
                    popupContainerLayout = getView(R.id.bottomPopupContainer);
                    break;
            }
            if (popupContainerLayout != null) {
                // The container's first child acts as the outer group, and a click on it dismisses
                // the popup. Its own first child is the content, which is made clickable so that
                // taps on it are consumed and do not reach the group's dismiss listener.
                ViewGroup popupGroup = (ViewGroup) popupContainerLayout.getChildAt(0);
                if (popupGroup != null) {
                    popupGroup.setOnClickListener(v -> dismiss());
                    View popupContentView = popupGroup.getChildAt(0);
                    if (popupContentView != null) {
                        popupContentView.setClickable(true);
                        FrameLayout finalPopupContainerLayout = popupContainerLayout;
                        // For Bottom popups with no scrollable view anywhere in the group, every
                        // touch on the content is also passed to the container's onTouchEvent.
                        // Returning false leaves the content's own touch handling unchanged.
                        if (popupType == XPopupType.Bottom) {
                            if (!existScrollableView(popupGroup)) {
                                popupContentView.setOnTouchListener((v, event) -> {
                                    finalPopupContainerLayout.onTouchEvent(event);
                                    return false;
                                });
                            }
                        }
                    }
                }
            }
        }
        // The subclass's initPopup runs last, after the touch wiring and only once the content is
        // being initialised.
        initPopup(popupImp);
    }

    /**
     * 显示回调
     */
    protected void onShow() {
        // 设置弹框栈监听
        XPopupStackManager.getInstance().onPopupShow(this);
    }

    /**
     * 外部调用显示
     */
    @Override
    public boolean show() {
        // The XPopup view is shown only when the base class's show returns true, and that result
        // is passed back to the caller.
        boolean isShow = super.show();
        if (isShow) {
            getPopup().show();
        }
        return isShow;
    }

    /**
     * 外部调用隐藏
     */
    @Override
    public void dismiss() {
        // Nothing happens before the popup exists. onDismissAfter runs only after the library
        // finishes its dismissal, which is dispatched through BaseXPopupView.dismissWith.
        if (getPopup() != null) {
            getPopup().dismissWith(new Runnable() {
                @Override
                public void run() {
                    onDismissAfter();
                }
            });
        }
    }

    /**
     * 关闭回调，在关闭动画结束之后执行
     */
    protected void onDismissAfter() {
    }

    /**
     * 关闭回调
     */
    @Override
    public void onDismiss() {
        // This is reached from the builder's onDismiss callback and also from
        // BaseXPopupView.checkDismiss when the view detaches without having been dismissed.
        super.onDismiss();
        // 移除弹框栈监听
        XPopupStackManager.getInstance().onPopupDismiss(this);
    }

    /**
     * 获得弹框布局
     */
    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public <T extends View> T getView(int viewId) {
        // The lookup returns null while popupImp has no root view, so callers such as _initPopup
        // must check the result.
        ViewGroup view = popupImp.getView();
        return view != null ? view.findViewById(viewId) : null;
    }

    /**
     * 设置是否可以点击外部消失
     *
     * @param canceledOnTouchOutside true：可以 false：不可以
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // Without a live view only the field changes, and it takes effect in the next createPopup.
        // With a live view, its popupInfo is updated at once.
        BasePopupView popupView = getPopup() == null ? null : getPopup().getView();
        if (popupView != null && popupView.popupInfo != null) {
            popupView.popupInfo.isDismissOnTouchOutside = canceledOnTouchOutside;
        }
    }

    /**
     * 设置是否可以通过返回键关闭弹框
     *
     * @param cancelable true：可以 false：不可以
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        BasePopupView popupView = getPopup() == null ? null : getPopup().getView();
        if (popupView != null && popupView.popupInfo != null) {
            popupView.popupInfo.isDismissOnBackPressed = cancelable;
        }
    }

    /**
     * 设置是否自动请求焦点
     *
     * @param autoFocusEditText true:自动请求焦点 false：不自动请求焦点
     */
    public void setAutoFocusEditText(boolean autoFocusEditText) {
        this.autoFocusEditText = autoFocusEditText;
        BasePopupView popupView = getPopup() == null ? null : getPopup().getView();
        if (popupView != null && popupView.popupInfo != null) {
            popupView.popupInfo.autoFocusEditText = autoFocusEditText;
        }
    }

    /**
     * 设置是否显示阴影
     *
     * @param showShadow true：展示 false：不展示
     */
    @Override
    public void setShowShadow(boolean showShadow) {
        // The field feeds the BaseXPopupView constructor on creation, and an existing view is
        // updated directly.
        this.showShadow = showShadow;
        if (popupImp != null) {
            popupImp.setShowShadow(showShadow);
        }
    }

    @Override
    public boolean isShowShadow() {
        return this.showShadow;
    }

    /**
     * 设置弹框动画
     *
     * @param popupAnimation 动画类型
     */
    public void setPopupAnimation(PopupAnimation popupAnimation) {
        this.popupAnimation = popupAnimation;
    }

    public PopupAnimation getPopupAnimation() {
        return popupAnimation;
    }

    /**
     * 设置弹框回调
     *
     * @param xPopupCallback 回调
     */
    public void setXPopupCallback(XPopupCallback xPopupCallback) {
        this.xPopupCallback = xPopupCallback;
    }

    /**
     * 设置，向外分发弹框显示/关闭
     *
     * @param onPopupVisibilityListener 监听
     */
    public void setOnPopupVisibilityListener(OnPopupVisibilityListener onPopupVisibilityListener) {
        this.onPopupVisibilityListener = onPopupVisibilityListener;
    }

    /**
     * 是否显示中
     *
     * @return true：显示 false：不显示
     */
    @Override
    public boolean isShowing() {
        // The method returns false until both the wrapper and its library view exist. After that
        // it reports the library view's isShow().
        BaseXPopupView basePopupView = getPopup();
        if (basePopupView == null) return false;
        BasePopupView popupView = basePopupView.getView();
        if (popupView == null) return false;
        else return popupView.isShow();
    }
}
