/*
 * Adapts the XPopup library to the BasePopup model, with BaseXPopupView as the concrete popup.
 * show runs the base logic, which builds the view through createPopup on first use, and then
 * displays it. createPopup sets up an XPopup.Builder from the cancel, focus and animation fields
 * and bridges library callbacks so that dismissal reaches the BasePopup callback. Subclasses can
 * adjust the builder in onPopupBuilder. _initPopup wires tap-outside dismissal before passing the
 * view to the subclass's initPopup. The setters update their field and, once a popup exists, its
 * library popupInfo as well.
 */
package com.jalnoren.plugin.xpopup.core.xpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.xpopup.R;
import com.jalnoren.plugin.xpopup.core.BasePopup;
import com.jalnoren.plugin.xpopup.core.OnPopupVisibilityListener;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.eye.EyeHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.ralbetec.android.util.KeyboardUtils;

/**
 * Description：弹窗基类
 */
public abstract class BaseXPopup extends BasePopup<BaseXPopupView> {

    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside = true;
    protected boolean autoFocusEditText = true;
    private PopupAnimation popupAnimation; // 动画
    private XPopupCallback xPopupCallback; // 回调接口
    private boolean showShadow = true; // 是否显示阴影背景, 默认显示
    private OnPopupVisibilityListener onPopupVisibilityListener; // 可见性改变
    private final XPopupType popupType; // 弹窗类型

    public BaseXPopup(Context context) {
        this(context, XPopupType.FullScreen);
    }

    public BaseXPopup(Context context, XPopupType popupType) {
        super(context);
        this.popupType = popupType;
        switch (popupType) {
            case FullScreen:
                // Only FullScreen gets a default animation, which is turned off when UIUtil
                // reports that memory use should be limited. Other types keep popupAnimation null,
                // so the library default applies unless setPopupAnimation is called.
                popupAnimation = UIUtil.needLimitMemoryUsage() ? PopupAnimation.NoAnimation : PopupAnimation.ScaleAlphaFromCenter;
                break;
            default:
                break;
        }
    }

    /**
     * 判断子view中是否存在可滚动直接控件view，存在则布局中点击事件要特殊处理，不过滤事件，视为点击外部
     *
     * @param view
     * @return
     */
    private boolean existScrollableView(View view) {
        // Returns true if the view itself or any descendant is a RecyclerView, ScrollView or
        // NestedScrollView, searching depth first.
        if (view instanceof RecyclerView) {
            return true;
        }
        if (view instanceof ScrollView || view instanceof NestedScrollView) {
            return true;
        }
        boolean existScrollable = false;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (existScrollable || existScrollableView(((ViewGroup) view).getChildAt(i))) {
                    existScrollable = true;
                }
            }
        }
        return existScrollable;
    }

    /**
     * 初始化弹窗：
     * 1、处理底部弹窗，点击外部关闭问题
     *
     */
    @SuppressLint("ClickableViewAccessibility")
    public void _initPopup() {
        // popupImp must already be set, because getView and getPopup dereference it. By then
        // createPopup has copied any builder override of the touch-outside flag back into this
        // field.
        if (canceledOnTouchOutside) {
            FrameLayout parentContainer = null;
            switch (popupType) {
                case FullScreen:
                    parentContainer = (FrameLayout) getView(R.id.centerPopupContainer);
                    break;
                case Bottom:
                    parentContainer = (FrameLayout) getView(R.id.bottomPopupContainer);
                    break;
                default:
                    break;
            }
            if (parentContainer != null) {
                // The container's first child is treated as the full-area root and dismisses the
                // popup on click. Its own first child, the real content, is made clickable so that
                // taps inside the content are consumed instead of closing the popup.
                ViewGroup parentContainerChild0 = (ViewGroup) parentContainer.getChildAt(0);
                parentContainerChild0.setOnClickListener(v -> dismiss());
                View rootViewChild0 = parentContainerChild0.getChildAt(0);
                // 如果是底部弹窗，根view没有高度，还是fullscreen的高度，现在处理了只有在真实内容范围内才拦截
                if (rootViewChild0 != null) {
                    rootViewChild0.setClickable(true);
                    // 底部弹窗且不含可滚动控件时，把触摸事件转交给容器处理
                    if (popupType == XPopupType.Bottom && !existScrollableView(parentContainerChild0)) {
                        FrameLayout finalParentContainer = parentContainer;
                        rootViewChild0.setOnTouchListener((v, event) -> {
                            finalParentContainer.onTouchEvent(event);
                            return false;
                        });
                    }
                }
            }
        }
        EyeHelper.getInstance().attachToView(getPopup().getView());
        initPopup(popupImp);
    }

    /**
     * 子类重写此方法，实现popup视图初始化
     *
     * @param basePopupView
     */
    @Override
    public abstract void initPopup(BaseXPopupView basePopupView);

    /**
     * 子类重写此方法，实现popup布局
     *
     * @return
     */
    public abstract @LayoutRes int getLayoutId();

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        if (getPopup() != null) {
            getPopup().dismissWith(this::onDismissAfter);
        }
    }

    /**
     * 在弹窗视图中查找子View
     *
     * @param viewId
     * @param <T>
     * @return
     */
    @Override
    public <T extends View> T getView(int viewId) {
        // popupImp must already have been set by show, otherwise this dereferences null. If the
        // inner library view is null, the result is null.
        FrameLayout frameLayout = popupImp.getView();
        if (frameLayout != null) {
            return frameLayout.findViewById(viewId);
        }
        return null;
    }

    @Override
    public boolean isShowShadow() {
        return showShadow;
    }

    @Override
    public boolean isShowing() {
        BaseXPopupView popupView = getPopup();
        if (popupView == null) {
            return false;
        }
        BasePopupView basePopupView = popupView.getView();
        if (basePopupView == null) {
            return false;
        }
        return basePopupView.isShow();
    }

    protected boolean onBackPressed() {
        // Hiding a visible soft keyboard consumes the back press, so the first back closes the
        // keyboard and only a later one reaches the library's dismiss handling. Any exception is
        // printed and counted as not handled.
        try {
            Activity activity = ActivityManager.getDefault().getCurAct();
            if (activity != null && KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void onDismissAfter() {

    }

    public void setAutoFocusEditText(boolean autoFocusEditText) {
        // Each of these setters stores its flag for createPopup. If the library view already
        // exists, it also writes the flag into popupInfo so the live popup picks up the change.
        this.autoFocusEditText = autoFocusEditText;
        BasePopupView basePopupView = getPopup() == null ? null : getPopup().getView();
        if (basePopupView != null && basePopupView.popupInfo != null) {
            basePopupView.popupInfo.autoFocusEditText = autoFocusEditText;
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        BasePopupView basePopupView = getPopup() == null ? null : getPopup().getView();
        if (basePopupView != null && basePopupView.popupInfo != null) {
            basePopupView.popupInfo.isDismissOnBackPressed = cancelable;
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Maps to isDismissOnTouchOutside on a built popup. _initPopup reads the field only at the
        // moment it runs.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        BasePopupView basePopupView = getPopup() == null ? null : getPopup().getView();
        if (basePopupView != null && basePopupView.popupInfo != null) {
            basePopupView.popupInfo.isDismissOnTouchOutside = canceledOnTouchOutside;
        }
    }

    /**
     * 设置阴影
     *
     * @param showShadow
     */
    @Override
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        // Forwarded to the popup only once it exists; until then the field alone holds the choice.
        if (popupImp != null) {
            popupImp.setShowShadow(showShadow);
        }
    }

    @Override
    public boolean show() {
        // super.show builds the popup on first use and calls the callback's onShow before the
        // library view is actually displayed.
        boolean result = super.show();
        if (result) {
            getPopup().show();
        }
        return result;
    }

    @Override
    public @NonNull BaseXPopupView createPopup(Context context) {
        BaseXPopupView basePopupView = new BaseXPopupView(context, this, popupType);
        XPopup.Builder builder = new XPopup.Builder(context)
                .dismissOnTouchOutside(canceledOnTouchOutside)
                .dismissOnBackPressed(cancelable)
                .autoFocusEditText(autoFocusEditText);
        builder.setPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {
                if (xPopupCallback != null) {
                    xPopupCallback.beforeShow();
                }
            }

            @Override
            public boolean onBackPressed() {
                // 先收起软键盘，已处理时返回true拦截返回事件
                if (BaseXPopup.this.onBackPressed()) {
                    return true;
                }
                if (xPopupCallback != null) {
                    return xPopupCallback.onBackPressed();
                }
                return false;
            }

            @Override
            public void onCreated() {
                if (xPopupCallback != null) {
                    xPopupCallback.onCreated();
                }
            }

            @Override
            public void onDismiss() {
                // Notifies the BasePopup callback, which is how PopupChain learns that a popup has
                // closed, before the external XPopupCallback runs.
                BaseXPopup.this.onDismiss();
                if (xPopupCallback != null) {
                    xPopupCallback.onDismiss();
                }
            }

            @Override
            public void onShow() {
                if (xPopupCallback != null) {
                    xPopupCallback.onShow();
                }
            }
        });
        if (popupAnimation != null) {
            builder.popupAnimation(popupAnimation);
        }

        // 业务类，重写修改弹窗参数
        onPopupBuilder(builder).asCustom(basePopupView.getView());
        // asCustom attaches the builder's settings to the view's popupInfo. Both fields are then
        // read back so they reflect any change a subclass made in onPopupBuilder.
        cancelable = basePopupView.getView().popupInfo.isDismissOnBackPressed;
        canceledOnTouchOutside = basePopupView.getView().popupInfo.isDismissOnTouchOutside;
        basePopupView.setOnPopupVisibilityListener(visibility -> {
            if (onPopupVisibilityListener != null) {
                onPopupVisibilityListener.onVisibilityChanged(visibility);
            }
        });
        return basePopupView;
    }

    /**
     * 子类重写此方法，实现popupBuilder定制
     *
     * @param builder
     * @return
     */
    public XPopup.Builder onPopupBuilder(XPopup.Builder builder) {
        // Returns the builder unchanged by default. Overrides may change or replace it, and
        // whatever they return is what asCustom is called on.
        return builder;
    }

    /**
     * 可见性改变监听
     *
     * @param onPopupVisibilityListener
     */
    public void setOnPopupVisibilityListener(OnPopupVisibilityListener onPopupVisibilityListener) {
        this.onPopupVisibilityListener = onPopupVisibilityListener;
    }

    /**
     * 不需要动画时，参数传PopupAnimation.NoAnimation
     *
     * @param popupAnimation
     */
    public void setPopupAnimation(PopupAnimation popupAnimation) {
        // Read only in createPopup, so a change made after the popup is built has no effect on it.
        this.popupAnimation = popupAnimation;
    }

    /**
     * 设置弹窗回调
     *
     * @param xPopupCallback
     */
    public void setXPopupCallback(XPopupCallback xPopupCallback) {
        // Read on each library event through the bridge in createPopup, so it may be set before or
        // after the popup is built.
        this.xPopupCallback = xPopupCallback;
    }
}
