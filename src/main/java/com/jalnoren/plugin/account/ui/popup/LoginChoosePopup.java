/*
 * Offers the choice between logging in and registering. Each button is guarded against fast double
 * clicks, posts an AccountLoginEvent on the rx bus with page type 2 for login or 4 for register,
 * dismisses the dialog and records the choice for analytics. The close icon only dismisses, and
 * showing is recorded when initPopup runs.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.rxbus.KidsRxBus;

/**
 * 注册、登录方式选择弹框
 */
public class LoginChoosePopup extends BaseXPopup {

    private TextView loginTv, registerTv;

    public LoginChoosePopup(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        loginTv = getView(R.id.login_tv);
        registerTv = getView(R.id.register_tv);
        loginTv.setOnClickListener(v -> {
            // Without this guard, a quick double tap would post the event twice.
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            AccountLoginEvent event = new AccountLoginEvent();
            // The receivers of this event decide what page type 2 and page type 4 open.
            event.setPageType(2);
            KidsRxBus.post(event);
            dismiss();
            AioAccountPoint.loginChooseClick("登录");
        });
        registerTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            AccountLoginEvent event = new AccountLoginEvent();
            event.setPageType(4);
            KidsRxBus.post(event);
            dismiss();
            AioAccountPoint.loginChooseClick("注册");
        });
        getView(R.id.close_iv).setOnClickListener(v -> {
            dismiss();
        });
        AioAccountPoint.loginChooseShow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_popup_login_choose;
    }
}
