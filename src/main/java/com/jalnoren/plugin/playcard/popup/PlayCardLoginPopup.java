/*
 * Popup shown to a user who must sign in or register before claiming a play-card reward. initPopup
 * sets up the pulsing button, fills in the day count, colours part of the login text, wires the
 * clicks, starts the sound and logs the show and start events. Both action buttons dismiss this
 * popup, route the user through login or verification plus registration, then refresh the activity
 * data. Only if no claim state blocks it does the callback open PlayCardReceivePopup with the same
 * ActivityData. onDismiss releases the sound started in initPopup and logs the end event.
 */
package com.jalnoren.plugin.playcard.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.account.AioPlayCardPoint;
import com.jalnoren.plugin.playcard.PlayCardManager;
import com.jalnoren.plugin.playcard.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.playcard.bean.ActivityData;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;

public class PlayCardLoginPopup extends BaseXPopup implements View.OnClickListener {
    /**
     * Kept so the reward popup opened after login gets the same data, and so the day count can be
     * shown in the content text.
     */
    private final ActivityData activityData;

    public PlayCardLoginPopup(Context context, @NonNull ActivityData activityData) {
        super(context);
        this.activityData = activityData;
        // Outside taps do not close it; the popup closes only through the close icon or one of the
        // two buttons.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_popup_login;
    }

    @Override
    public void onClick(View v) {
        // Built once but runs only after login or registration reports back. It refreshes first,
        // then checks isActive, then isClaimEnable, and opens the reward popup only when the first
        // check fails and the second passes.
        Runnable run = () -> PlayCardManager.getInstance().refreshActivity(data -> {
            if (PlayCardManager.getInstance().isActive()) {
                ToastUtil.toastLong(R.string.play_card_popup_claim_already);
            } else if (!PlayCardManager.getInstance().isClaimEnable()) {
                ToastUtil.toastLong(R.string.play_card_popup_claim_fail);
            } else {
                // 领取
                new PlayCardReceivePopup(getContext(), activityData).show();
            }
        });
        if (v.getId() == R.id.login_tv) {
            AioPlayCardPoint.popClick("去登录");
            // Dismissed before the login flow starts, so the login screen is not stacked under
            // this dialog.
            dismiss();
            AccountPao.toLoginByPassword(accountLoginEvent -> run.run());
        } else if (v.getId() == R.id.btn_tv) {
            AioPlayCardPoint.popClick("领取");
            dismiss();
            // Registration starts only from onSuccess. If the verification step ends any other
            // way, the user gets no registration and no reward popup.
            VerifyPao.showVerify(1, 0, true, null, new IVerify.Callback() {
                @Override
                public void onSuccess() {
                    AccountPao.toRegister(accountLoginEvent -> run.run());
                }
            });
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Releases by this popup instance, the same key used with play in initPopup, so this stops
        // the sound that this popup started.
        WorldSoundManager.getInstance().release(this);
        AioPlayCardPoint.popEnd();
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        // 按钮动画
        TextView btn = (TextView) getView(R.id.btn_tv);
        // The scale goes 1 to 1.1 and back to 1 over 1000 ms and repeats forever. X and Y animate
        // in one set so the button grows evenly.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(btn, "scaleX", 1F, 1.1F, 1F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(btn, "scaleY", 1F, 1.1F, 1F);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(1000);
        animatorSet.start();
        // 内容
        TextView contentTv = (TextView) getView(R.id.content_tv);
        // The day number is turned into a string with + "" and passed into the string's format
        // placeholder.
        contentTv.setText(context.getString(R.string.play_card_popup_content,
                activityData.getDay() + ""));

        TextView loginTv = (TextView) getView(R.id.login_tv);
        String str = context.getString(R.string.play_card_popup_login);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
        // Looks for an ASCII question mark, then a full-width one, then an Arabic one, so
        // translated strings still split. Example: in "No account? Log in" position is 10, so
        // characters 11 up to the end are coloured.
        int position = str.indexOf("?");
        if (position < 0) {
            position = str.indexOf("？");
        }
        if (position < 0) {
            position = str.indexOf("؟");
        }
        // If none of the three marks is found, the text is shown without any colour span.
        if (position >= 0) {
            spanStr.setSpan(new ForegroundColorSpan(-8851), position + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        loginTv.setText(spanStr);

        // The button and login_tv share onClick, which tells them apart by view id; the close icon
        // gets its own handler.
        btn.setOnClickListener(this);
        getView(R.id.login_tv).setOnClickListener(this);
        getView(R.id.close_iv).setOnClickListener(v -> {
            AioPlayCardPoint.popClick("关闭");
            dismiss();
        });

        WorldSoundManager.getInstance().play(this, SoundType.PlayCardReceive);
        AioPlayCardPoint.popShow();
        // popStart here and popEnd in onDismiss mark the two ends of the popup's time on screen.
        AioPlayCardPoint.popStart();
    }
}
