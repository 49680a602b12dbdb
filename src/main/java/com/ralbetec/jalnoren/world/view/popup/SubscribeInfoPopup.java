/*
 * Shows the user's subscription details, with a close icon and a renewal row that closes the popup
 * and opens the subscribe screen with a source label. The expiry row and its divider appear only
 * when the account has a positive VIP end time, shown as a yyyy-MM-dd date. An account flagged as
 * not subscribed gets the subscription-off text on the status label.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.utils.DateUtil;
import com.ralbetec.jalnoren.plugin.world.R;

public class SubscribeInfoPopup extends BaseXPopup {
    public SubscribeInfoPopup(Context context){
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.world_popup_subscribe_info;
    }

    @Override
    public void initPopup(BaseXPopupView helper) {
        getView(R.id.close_iv).setOnClickListener(v -> dismiss());
        getView(R.id.renewal_layout).setOnClickListener(v -> {
            dismiss();
            SubscribeManager.toSubscribeActivity("首页标识");
        });

        UserBean userBean = AccountPao.getUserBean();
        // Stays 0 when there is no user or the end time is not positive, and that 0 is what hides
        // the expiry row and line.
        long expireTime = 0;
        if (userBean!=null && userBean.getVipEndTime()>0){
            expireTime = userBean.getVipEndTime();
        }
        if (expireTime == 0){
            getView(R.id.expire_layout).setVisibility(View.GONE);
            getView(R.id.expire_line).setVisibility(View.GONE);
        }else {
            getView(R.id.expire_layout).setVisibility(View.VISIBLE);
            getView(R.id.expire_line).setVisibility(View.VISIBLE);
            ((TextView)getView(R.id.expire_tv)).setText(DateUtil.getDateStr(expireTime, "yyyy-MM-dd"));
        }

        // Only an explicit 0 changes the label; with no user or any other value the layout's
        // default text remains.
        if (userBean!=null && userBean.getIsSubscribe()==0){
            TextView tv = getView(R.id.tv_subscribed);
            if (null != tv) {
                tv.setText(R.string.subscribe_off);
            }
        }
    }

}
