/*
 * Image check box whose state flips when an app-wide RxBus event carries its app id. While
 * attached, it listens on RX_EVENT_KEY. A matching string toggles checked, swaps the drawable and
 * calls the listener. Detaching unregisters the subscription. setChecked sets the state and
 * drawable directly and never calls the listener.
 */
package com.jalnoren.plugin.mustplaygames.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.jalnoren.plugin.mustplaygames.R;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 自定义CheckBox，在attachedToWindow时监听切换事件，
 * checked状态变化时通知监听器
 */
public class MustPlayCheckView extends AppCompatImageView {
    private static final String TAG = "MustPlayCheckView";

    /**
     * No drawable is set until setChecked or a toggle runs.
     */
    private boolean checked = false;

    private String appId;
    private OnCheckChangeListener checkListener;
    private Observable<String> subscription;

    /**
     * Posting a String under this key toggles every attached view whose appId equals that string.
     */
    public static final String RX_EVENT_KEY = "RX_MustPlayCheckView";

    public MustPlayCheckView(Context context) {
        super(context);
    }

    public MustPlayCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MustPlayCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    private void updateDrawable() {
        if (checked) {
            setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.gmp_ic_cb_checked));
        } else {
            setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gmp_ic_cb_normal));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.debug(TAG, "onAttachedToWindow");
        // The null check stops a second registration if onAttachedToWindow runs again before a
        // detach.
        if (subscription == null) {
            subscription = RxBus.get().register(RX_EVENT_KEY, String.class);
            subscription.observeOn(AndroidSchedulers.mainThread()).subscribe(str -> {
                AppLogger.debug(TAG, str);
                // The posted string is compared with appId, so a view whose appId was never set
                // never toggles.
                if (str.equals(appId)) {
                    // The flip, redraw and listener call run inside UIUtil.postTaskSafely, not
                    // directly in the subscriber.
                    UIUtil.postTaskSafely(() -> {
                        checked = !checked;
                        updateDrawable();
                        if (checkListener != null) {
                            checkListener.onCheckChanged(checked);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.debug(TAG, "onDetachedFromWindow");
        // Unregistering and clearing the field lets the next attach register afresh.
        if (subscription != null) {
            RxBus.get().unregister(RX_EVENT_KEY, subscription);
            subscription = null;
        }
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    /**
     * Changes the state silently; only bus events notify checkListener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        updateDrawable();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        checkListener = listener;
    }
}
