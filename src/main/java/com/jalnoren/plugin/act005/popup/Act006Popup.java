/*
 * Shows a gift popup that cannot be cancelled and that displays the trial length from an
 * Act006ConfigBean. On the first tap of its content it records the trial in shared preferences,
 * plays a one-shot unlock animation and dismisses itself when that animation ends or is cancelled.
 * initPopup wires the tap handler, fills the days text and reports the show to both analytics
 * points, and onDismiss reports the close. The clicked flag is the only mutable state, and it
 * makes the tap work run once per popup instance.
 */
package com.jalnoren.plugin.act005.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.account.ActFrom;
import com.jalnoren.analytics.point.account.AioAct006Point;
import com.jalnoren.analytics.point.account.SharjahActPoint;
import com.jalnoren.app.inithelper.config.Act006ConfigBean;
import com.jalnoren.plugin.act005.Act006Manager;
import com.jalnoren.plugin.act006.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAct;
import com.jalnoren.widgets.pag.PagView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.libpag.PAGImageView;

/**
 * Description：活动006弹窗
 */
public class Act006Popup extends BaseXPopup {

    /**
     * Supplies trialDays for both the label and the end time, and configID for the trigger
     * records; it is held for the popup's lifetime.
     */
    private final Act006ConfigBean configBean;
    /**
     * Set on the first tap and never reset, so later taps return before any persistence or
     * animation runs again.
     */
    private boolean     clicked = false;

    public Act006Popup(Context context, @NonNull Act006ConfigBean configBean) {
        super(context);
        this.configBean = configBean;
        // With both off, back and outside taps do nothing; within this class only the animation
        // callbacks call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act006_popup;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        new SharjahActPoint(ActFrom.Act006).report("\u5173\u95ed");
    }

    @Override
    public void initPopup(BaseXPopupView view) {
        helper.setOnClickListener(R.id.popup_content_layout, v -> {
            if (clicked) {
                return;
            }
            clicked = true;
            AioAct006Point.popClick("\u70b9\u51fb\u65b0\u624b\u793c\u5305\u5f39\u7a97");
            helper.setVisibility(R.id.popup_content_layout, View.GONE);
            List<Integer> triggerConfigIdList = Act006Manager.getInstance().getTriggerConfigIdList();
            // The end time is the current time plus trialDays in milliseconds; for trialDays 7
            // that is now plus 604,800,000.
            KidsSpUtil.set(SpKeyAct.Act006EndTime, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(configBean.trialDays));
            KidsSpUtil.set(SpKeyAct.Act006TriggerConfigId, configBean.configID);
            // The manager's list gets this config ID appended, and the whole list is written back
            // under its own key next to the single latest ID.
            triggerConfigIdList.add(configBean.configID);
            KidsSpUtil.set(SpKeyAct.Act006TriggerConfigIdList, triggerConfigIdList);
            PagView pagView = (PagView) getView(R.id.unlock_iv);
            pagView.setScaleMode(3);
            pagView.setAssetsPath("pag/act006_unlock.pag");
            // A single pass, so onAnimationEnd fires and closes the popup.
            pagView.setRepeatCount(1);
            pagView.addListener(new PAGImageView.PAGImageViewListener() {
                @Override
                public void onAnimationStart(PAGImageView pagImageView) {

                }

                @Override
                public void onAnimationEnd(PAGImageView pagImageView) {
                    dismiss();
                }

                @Override
                public void onAnimationCancel(PAGImageView pagImageView) {
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(PAGImageView pagImageView) {

                }

                @Override
                public void onAnimationUpdate(PAGImageView pagImageView) {

                }
            });
            pagView.play();
            // Posted as soon as playback starts rather than after the animation, once the
            // preference values above are already written.
            KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshState));
        });
        TextView daysTv = (TextView) getView(R.id.days_tv);
        // trialDays is turned into a String to fill the format argument of act006_reward_day.
        daysTv.setText(getContext().getString(R.string.act006_reward_day, configBean.trialDays + ""));
        AioAct006Point.popShow("\u65b0\u624b\u793c\u5305\u5f39\u7a97");
        new SharjahActPoint(ActFrom.Act006).participate().report("\u5f39\u7a97\u51fa\u73b0");

    }

}
