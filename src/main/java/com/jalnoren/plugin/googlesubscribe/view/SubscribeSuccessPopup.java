/*
 * A subscription-success popup with two layouts: a login prompt with login and cancel buttons, or
 * a single confirm button once the user is logged in or login is turned off. updateView picks the
 * layout, first from initPopup and again whenever a successful AccountLoginEvent arrives while the
 * popup is showing. The bus listener lives from onShow to onDismiss. Dismissing also tells a
 * hosting SubscribeActivity to finish its success flow.
 */
package com.jalnoren.plugin.googlesubscribe.view;

import android.content.Context;
import android.view.View;

import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.plugin.googlesubscribe.activity.SubscribeActivity;
import com.jalnoren.plugin.xpopup.core.PopupCallBack;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.service.api.parent.ParentCenterPao;
import com.jalnoren.utils.rxbus.KidsRxBus;

/**
 * Describe：订阅成功弹窗
 */
public class SubscribeSuccessPopup extends BaseXPopup {

    /**
     * Read only by updateView, so set it through setLoginEnable before the popup initializes; a
     * later change shows only at the next updateView call.
     */
    private boolean loginEnable = true;

    public SubscribeSuccessPopup(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        // Back can close the popup, but a touch outside it cannot.
        setCancelable(true);
        setCallBack(new PopupCallBack<SubscribeSuccessPopup>() {
            @Override
            public void onShow(SubscribeSuccessPopup popupView) {
                KidsRxBus.registerMain(SubscribeSuccessPopup.this, AccountLoginEvent.class, event -> refreshOnLogin(event));
            }

            @Override
            public void onDismiss(SubscribeSuccessPopup popupView) {
                KidsRxBus.unregisterAll(SubscribeSuccessPopup.this);
                if (context instanceof SubscribeActivity) {
                    ((SubscribeActivity) context).subscribeSuccessFinish();
                }
            }

            /**
             * 登录后刷新
             */
            private void refreshOnLogin(AccountLoginEvent event) throws Exception {
                // A failed login leaves the prompt layout in place.
                if (event.isLoginSuccess()) {
                    updateView();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gp_popup_subscribe_success;
    }

    /**
     * 更新UI
     */
    private void updateView() {
        // Either condition alone is enough to hide the prompt and show only the confirm button.
        if (AccountPao.isLogin() || !loginEnable) {
            getView(R.id.content_tv).setVisibility(View.GONE);
            getView(R.id.login_tv).setVisibility(View.GONE);
            getView(R.id.cancel_tv).setVisibility(View.GONE);
            View confirmTv = getView(R.id.confirm_tv);
            confirmTv.setVisibility(View.VISIBLE);
            confirmTv.setOnClickListener(view -> dismiss());
        } else {
            getView(R.id.content_tv).setVisibility(View.VISIBLE);
            getView(R.id.login_tv).setVisibility(View.VISIBLE);
            getView(R.id.cancel_tv).setVisibility(View.VISIBLE);
            getView(R.id.confirm_tv).setVisibility(View.GONE);
            getView(R.id.login_tv).setOnClickListener(view -> {
                // Dismissing first unregisters the login listener and runs the host's
                // subscribeSuccessFinish before the parent-center login opens.
                dismiss();
                ParentCenterPao.showParentCenterLogin();
            });
            getView(R.id.cancel_tv).setOnClickListener(view -> dismiss());
        }
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        updateView();
    }

    /**
     * 是否支持登录，若不支持则直接显示确定按钮
     */
    public void setLoginEnable(boolean loginEnable) {
        this.loginEnable = loginEnable;
    }
}
