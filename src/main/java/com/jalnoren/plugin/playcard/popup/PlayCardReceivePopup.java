/*
 * Popup where the user claims the play-card reward by tapping an animated box. initPopup pulses
 * the button, fills the title with the day count, and starts the star and box PAG animations. A
 * box tap asks PlayCardManager to receive the activity by its id. On success it refreshes the
 * entry, plays a one-shot reward animation and dismisses when that animation ends or is cancelled.
 * On failure it shows a toast and leaves the popup open. The sound started in initPopup is
 * released by instance in onDismiss.
 */
package com.jalnoren.plugin.playcard.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.account.AioPlayCardPoint;
import com.jalnoren.plugin.playcard.PlayCardManager;
import com.jalnoren.plugin.playcard.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.playcard.bean.ActivityData;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.widgets.pag.PagView;

import org.libpag.PAGImageView;

public class PlayCardReceivePopup extends BaseXPopup {
    /**
     * Supplies the day count for the title and the activity id sent with the claim request.
     */
    private final ActivityData activityData;

    public PlayCardReceivePopup(Context context, @NonNull ActivityData activityData) {
        super(context);
        this.activityData = activityData;
        // Like the login popup, it ignores outside taps; only the close icon or the end of the
        // reward animation closes it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_popup_receive;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        WorldSoundManager.getInstance().release(this);
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        // 按钮动画
        TextView btn = (TextView) getView(R.id.btn_tv);
        // Runs the same endless 1 to 1.1 to 1 scale pulse as the login popup, one cycle per 1000
        // ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(btn, "scaleX", 1F, 1.1F, 1F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(btn, "scaleY", 1F, 1.1F, 1F);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(1000);
        animatorSet.start();
        // 标题
        TextView titleTv = (TextView) getView(R.id.title_tv);
        // Fills the title's format placeholder with the day count converted to a string.
        titleTv.setText(getContext().getString(R.string.play_card_popup_title,
                activityData.getDay() + ""));
        // 星星特效
        PagView starIv = (PagView) getView(R.id.star_iv);
        // Asset paths are relative to the app's assets folder. The star effect starts right away
        // and is left running.
        starIv.setAssetsPath("playcard/star.pag");
        starIv.play();
        // 宝箱
        PagView boxIv = (PagView) getView(R.id.box_iv);
        boxIv.setAssetsPath("playcard/box.pag");
        boxIv.play();
        boxIv.setOnClickListener(v -> {
            AioPlayCardPoint.popReceiveClick("领取");
            // The id is read at tap time from the ActivityData passed to the constructor.
            String id = activityData.getActivityInfo().getActivityID();
            PlayCardManager.getInstance().receiveActivity(id, b -> {
                if (b) {
                    PlayCardManager.getInstance().refreshEntry();
                    ToastUtil.toastLong(R.string.play_card_popup_claimed);
                    // Hides the pulsing button once the claim succeeds, leaving the reward
                    // animation on screen.
                    btn.setVisibility(View.GONE);
                    boxIv.setAssetsPath("playcard/box_reward.pag");
                    // Replaces the looping box with the reward asset. A repeat count of 1 makes it
                    // play once so that onAnimationEnd fires.
                    boxIv.setRepeatCount(1);
                    boxIv.addListener(new PAGImageView.PAGImageViewListener() {
                        @Override
                        public void onAnimationStart(PAGImageView pagImageView) {

                        }

                        @Override
                        public void onAnimationEnd(PAGImageView pagImageView) {
                            // End and cancel both dismiss, so the popup closes whether the reward
                            // animation finishes or is interrupted.
                            PlayCardReceivePopup.this.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(PAGImageView pagImageView) {
                            PlayCardReceivePopup.this.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(PAGImageView pagImageView) {

                        }

                        @Override
                        public void onAnimationUpdate(PAGImageView pagImageView) {

                        }
                    });
                    // Play is called after the listener is added so that the end of this run is
                    // caught.
                    boxIv.play();
                } else {
                    // Failure only shows a toast; the popup stays open and the box can be tapped
                    // again.
                    ToastUtil.toastLong(R.string.play_card_popup_claim_fail);
                }
            });
        });
        getView(R.id.close_iv).setOnClickListener(v -> {
            AioPlayCardPoint.popReceiveClick("关闭");
            dismiss();
        });

        // Played and then released in onDismiss by this popup instance, so each popup stops only
        // its own sound.
        WorldSoundManager.getInstance().play(this, SoundType.PlayCardReceive);
        AioPlayCardPoint.popReceiveShow();
    }
}
