/*
 * Offers the unlock. Confirming subscribes to ad events, starts a reward video and closes the
 * popup; the subscription outlives the popup. A reward-video close event ends the subscription,
 * and if the reward was earned it stores the unlock end time, refreshes the entry and asks the
 * home screen to refresh its state.
 */
package com.jalnoren.plugin.act005.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalnoren.app.inithelper.config.Act005ConfigBean;
import com.jalnoren.plugin.act005.Act005Manager;
import com.jalnoren.plugin.act006.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AdEvent;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAct;

import java.util.Calendar;

import io.reactivex.Observable;

/**
 * Description：活动005解锁弹窗：看完激励视频后解锁到活动结束
 */
public class Act005Popup extends BaseXPopup {

    private final Act005ConfigBean config;
    private final boolean manual;
    private Observable<AdEvent> adObservable;

    public Act005Popup(Context context, @NonNull Act005ConfigBean config, boolean manual) {
        super(context);
        this.config = config;
        this.manual = manual;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act005_popup;
    }

    @Override
    public void initPopup(BaseXPopupView view) {
        helper.setOnClickListener(R.id.close_iv, v -> dismiss());
        helper.setOnClickListener(R.id.confirm_layout, v -> {
            // Drops any earlier subscription first, so repeated taps leave just one listener.
            KidsRxBus.unregister(adObservable);
            adObservable = KidsRxBus.register(this, AdEvent.class, event -> {
                // Other ad events are ignored and leave the subscription in place.
                if (event.action == AdEvent.Action.Close && event.type == AdEvent.Type.Reward) {
                    // The first reward-video close ends the subscription, whether or not the
                    // reward was earned.
                    KidsRxBus.unregister(adObservable);
                    if (event.isReward) {
                        // The end time is stored before refreshEntry, so the entry is refreshed
                        // with the new time in place.
                        KidsSpUtil.set(SpKeyAct.EndTime, unlockEndTime(config));
                        Act005Manager.getInstance().refreshEntry();
                        KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshState));
                    }
                }
            });
            AdBasePao.showRewordVideo();
            // Dismissing right after starting the video leaves only the bus subscription waiting
            // for the result.
            dismiss();
        });
    }

    /**
     * The unlock lasts until the activity ends; an open-ended activity unlocks until the end of today.
     */
    static long unlockEndTime(Act005ConfigBean config) {
        // Any positive config end time is used as it is; 0 or less falls back to the end of today.
        if (config.endTime > 0) {
            return config.endTime;
        }
        Calendar calendar = Calendar.getInstance();
        // Only hour, minute and second are set, so milliseconds carry over: at 10:15:30.250 the
        // result is 23:59:59.250 of the same day, in the device time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }
}
