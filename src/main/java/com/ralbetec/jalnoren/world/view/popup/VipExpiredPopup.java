/*
 * Tells the user their subscription has expired and offers two buttons, both of which dismiss the
 * popup and record a click event labelled with the choice made. The renew button also opens the
 * subscription screen with a source label. The show event and a pop point are reported when the
 * popup is built.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.content.Context;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.MainAiolosManager;

/**
 * @desc: Google订阅过期弹窗
 */
public class VipExpiredPopup extends BaseXPopup {

    public VipExpiredPopup(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.world_popup_vip_expired;
    }

    @Override
    public void initPopup(BaseXPopupView baseXPopupView) {
        AiolosSingleThread.recordEvent(MainAiolosManager.GP_SUBS_EXPIRE_SHOW);
        getView(R.id.btn_tv).setOnClickListener(view -> {
            dismiss();
            SubscribeManager.toSubscribeActivity("过期弹窗");
            AiolosSingleThread.recordEvent(MainAiolosManager.GP_SUBS_EXPIRE_CLICK, "点击续约");
        });
        getView(R.id.cancel_tv).setOnClickListener(view -> {
            dismiss();
            AiolosSingleThread.recordEvent(MainAiolosManager.GP_SUBS_EXPIRE_CLICK, "关闭弹窗");
        });
        // participate() is chained before report() to log this showing of the popup.
        new SharjahPopPoint(PopFrom.VIPExpired).participate().report();
    }
}
