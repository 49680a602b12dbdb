// Stand-in for XPopup (com.lxj.xpopup, not served): a popup view laid over the activity's decor view, with a shaded background.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupStatus;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /** Holds the popup's own layout; taps on it do not reach the shade behind. */
    protected final FrameLayout popupContainer;
    private boolean created;
    private Runnable dismissWithRunnable;

    public BasePopupView(Context context) {
        super(context);
        popupContainer = new FrameLayout(context);
        popupContainer.setClickable(true);
        addView(popupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, contentGravity()));
        // The library's layouts give the container this id; the app's resources declare it.
        int id = context.getResources().getIdentifier(containerIdName(), "id", context.getPackageName());
        if (id != 0) {
            popupContainer.setId(id);
        }
        setOnClickListener(v -> {
            if (Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
        });
    }

    protected abstract String containerIdName();

    /** Where the popup's layout sits in the shade. */
    protected abstract int contentGravity();

    protected int getImplLayoutId() {
        return 0;
    }

    /** Inflates the popup's layout into its container. */
    protected void initPopupContent() {
        int id = getImplLayoutId();
        if (id != 0 && popupContainer.getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(id, popupContainer, true);
        }
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public View getPopupContentView() {
        return popupContainer;
    }

    public View getPopupImplView() {
        return popupContainer.getChildCount() > 0 ? popupContainer.getChildAt(0) : null;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("XPopup needs an Activity context");
    }

    public BasePopupView show() {
        if (popupStatus == PopupStatus.Showing || getParent() != null) {
            return this;
        }
        popupStatus = PopupStatus.Showing;
        popupInfo.decorView = (ViewGroup) activityOf(getContext()).getWindow().getDecorView();
        popupInfo.decorView.post(() -> {
            if (getParent() == null) {
                popupInfo.decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            init();
        });
        return this;
    }

    /** Builds the content once, then shows it: shade, back key, callbacks. */
    protected void init() {
        if (!created) {
            created = true;
            initPopupContent();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated();
            }
            onCreate();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow();
        }
        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? XPopup.getShadowBgColor() : Color.TRANSPARENT);
        setFocusableInTouchMode(true);
        // Only the popup view itself takes focus. This stub never reads autoOpenSoftInput or
        // autoFocusEditText. When asked to, XPopup focuses the popup's first EditText and opens
        // the soft keyboard.
        requestFocus();
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
            if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed()) {
                return true;
            }
            if (Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        });
        // In this stub the popup counts as shown at once, with no show animation. XPopup first
        // plays the popupAnimation over its animation duration and only then calls onShow.
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow();
        }
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        // In this stub the popup is removed on the next main-loop turn, with no exit animation.
        // XPopup plays the dismiss animation and waits for its duration before this step.
        handler.post(this::doAfterDismiss);
    }

    public void dismissWith(Runnable runnable) {
        dismissWithRunnable = runnable;
        dismiss();
    }

    protected void doAfterDismiss() {
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        Runnable r = dismissWithRunnable;
        dismissWithRunnable = null;
        if (r != null) {
            r.run();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
