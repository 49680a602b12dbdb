/*
 * Shows a login-success dialog with the user's email and a confirm button. onDismiss reports a
 * successful login to AccountLoginCallBackInstance, so every dismissal path reports it, not only
 * the button. The button also schedules AccountPao.syncOrder(true) on the main thread 400 ms after
 * calling dismiss. setEmail must be called before initPopup reads emailStr.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.util.AccountLoginCallBackInstance;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;

/**
 * Description:登录成功弹窗
 */
public class LoginSuccessPopup extends BaseXPopup {

    /**
     * 邮箱
     */
    private TextView emailTv;
    /**
     * 按钮
     */
    private TextView btnTv;

    /**
     * 邮箱默认值
     */
    private String emailStr;

    public LoginSuccessPopup(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss() {
        // Because the callback is in onDismiss and not in the button handler, closing with the
        // back key also reports success.
        super.onDismiss();
        // 调用已登录回调
        AccountLoginEvent accountLoginEvent = new AccountLoginEvent();
        accountLoginEvent.setLoginSuccess(true);
        AccountLoginCallBackInstance.getInstance().onLoginSuccess(accountLoginEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_popup_login_success;
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        emailTv = (TextView) getView(R.id.email_tv);
        btnTv = (TextView) getView(R.id.btn_tv);
        // 确认按钮
        btnTv.setOnClickListener(view -> {
            // The order sync is queued with a 400 ms delay after dismiss is called, not run inline
            // in the click.
            dismiss();
            // 同步订单
            KidsThreadUtil.executeMainDelay(() -> AccountPao.syncOrder(true), 400L);
        });

        // 默认数据
        if (!TextUtils.isEmpty(emailStr)) {
            // The email text is set only when one was given; otherwise the layout's own text
            // stays.
            emailTv.setText(emailStr);
        }
    }

    /**
     * 设置邮箱
     *
     * @param email 邮箱
     */
    public void setEmail(String email) {
        // Only read in initPopup, so it must be set before the popup is built.
        this.emailStr = email;
    }

}
