/*
 * Shows an update prompt with an icon, a message, and confirm, cancel and close controls, and runs
 * a countdown on the confirm button that confirms automatically when it ends. initPopup binds the
 * views, applies the stored texts and flags, then starts the countdown. countDownRun then reposts
 * itself on confirmTv every second. Each control stops the countdown before calling the listener,
 * and dismissing stops it too. No control dismisses the popup itself; that is left to the
 * listener.
 */
package com.jalnoren.plugin.xpopup.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.jalnoren.plugin.xpopup.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;

public class GameUpdatePopup extends BaseXPopup {

    private String iconUrl;
    private String cancel;
    private String confirm;
    /**
     * Remaining time in milliseconds, counted down in place by countDownRun. Stopping keeps the
     * remaining value, so a later startCountDown resumes from it.
     */
    private int countDownTime = 10000;
    private String content;
    private ConstraintLayout popupContentLayout;
    private ImageView iconIv;
    private TextView contentTv;
    private TextView confirmTv;
    private TextView cancelTv;
    private ImageView closeIv;

    private boolean showClose = true;
    private boolean showCancel = true;

    private OnButtonListener onButtonListener;

    public GameUpdatePopup(Context context) {
        super(context);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Removes any pending tick, so none stays queued on confirmTv after dismissal.
        stopCountDown();
    }

    public void startCountDown() {
        // Does nothing before initPopup has bound confirmTv or while isShowing() is false.
        // Otherwise the first tick runs at once on the calling thread.
        if (confirmTv == null || !isShowing()) {
            return;
        }
        countDownRun.run();
    }

    private final Runnable countDownRun = new Runnable() {
        @Override
        public void run() {
            if (confirmTv == null || !isShowing()) {
                return;
            }
            // With the default 10000, the labels read (10), (9) and so on down to (1), one second
            // apart; the value then reaches 0 and onConfirmClick fires with true. Integer division
            // rounds down, so 2500 shows (2), (1), (0) and fires at -500.
            if (countDownTime <= 0) {
                if (onButtonListener != null) {
                    onButtonListener.onConfirmClick(GameUpdatePopup.this, true);
                }
                // The runnable is not reposted after firing, so the countdown ends here; the popup
                // stays open unless the listener closes it.
                return;
            }
            confirmTv.setText(confirm + "(" + countDownTime / 1000 + ")");
            countDownTime = countDownTime - 1000;
            confirmTv.postDelayed(this, 1000);
        }
    };

    public void stopCountDown() {
        if (confirmTv != null) {
            confirmTv.removeCallbacks(countDownRun);
        }
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        popupContentLayout = (ConstraintLayout) getView(R.id.popup_content_layout);
        iconIv = (ImageView) getView(R.id.icon_iv);
        contentTv = (TextView) getView(R.id.content_tv);
        confirmTv = (TextView) getView(R.id.confirm_tv);
        cancelTv = (TextView) getView(R.id.cancel_tv);
        closeIv = (ImageView) getView(R.id.close_iv);
        helper.loadImage(R.id.icon_iv, iconUrl, R.drawable.replaceable_default_icon_bg);
        contentTv.setText(content);
        if (confirm != null) {
            confirmTv.setText(confirm);
        }
        if (cancel != null) {
            cancelTv.setText(cancel);
        }
        // A manual confirm passes false, so the listener can tell it apart from the automatic
        // confirm.
        confirmTv.setOnClickListener(v -> {
            stopCountDown();
            if (onButtonListener != null) {
                onButtonListener.onConfirmClick(GameUpdatePopup.this, false);
            }
        });
        if (showCancel) {
            cancelTv.setVisibility(View.VISIBLE);
            cancelTv.setOnClickListener(v -> {
                stopCountDown();
                if (onButtonListener != null) {
                    onButtonListener.onCancelClick(GameUpdatePopup.this);
                }
            });
        } else {
            cancelTv.setVisibility(View.GONE);
            // Without the cancel button, the confirm button's dimension ratio is replaced on a
            // copy of the layout's constraints, which is then applied back to the layout.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(popupContentLayout);
            constraintSet.setDimensionRatio(R.id.confirm_tv, "5.6666");
            constraintSet.applyTo(popupContentLayout);
        }
        if (showClose) {
            closeIv.setVisibility(View.VISIBLE);
            closeIv.setOnClickListener(v -> {
                stopCountDown();
                if (onButtonListener != null) {
                    onButtonListener.onCloseClick(GameUpdatePopup.this);
                }
            });
        } else {
            closeIv.setVisibility(View.GONE);
        }
        // Runs after the click listeners are set. If isShowing() is still false here, it returns
        // early and the countdown starts only if startCountDown is called again later.
        startCountDown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_game_update;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * In milliseconds. Set it before initPopup, because the running countdown reads and decrements
     * this same field.
     */
    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOnButtonListener(OnButtonListener onButtonListener) {
        this.onButtonListener = onButtonListener;
    }

    public void showCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void showClose(boolean showClose) {
        this.showClose = showClose;
    }

    public interface OnButtonListener {
        void onConfirmClick(GameUpdatePopup popup, boolean isCountDownEnd);

        void onCancelClick(GameUpdatePopup popup);

        void onCloseClick(GameUpdatePopup popup);
    }
}
