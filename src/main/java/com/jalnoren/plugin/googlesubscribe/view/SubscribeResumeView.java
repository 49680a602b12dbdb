/*
 * A tappable row that inflates gp_view_resume and sends the user toward subscription management,
 * with a detour for a signed-out user who holds a Google purchase. A logged-in user goes straight
 * to the manager, and so does a signed-out user without a purchase. Otherwise
 * AccountPao.findAccount checks how the purchase is bound to an account, and its callback decides
 * what happens next. Most outcomes open the manager, a bound account shows a found-account popup,
 * and a login outcome is handed to OrderBindCallbackBridge. All of this runs in the click listener
 * set by init, which every constructor calls after super.
 */
package com.jalnoren.plugin.googlesubscribe.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.color.utils.ClickUtils;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

import app.subscribe.order.OrderBindCallbackBridge;

/**
 * Describe：订阅管理入口
 */
public class SubscribeResumeView extends AutoLinearLayout {

    public SubscribeResumeView(Context context) {
        super(context);
        init();
    }

    public SubscribeResumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeResumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.gp_view_resume, this, true);
        TextView resumeTv = this.findViewById(R.id.resume_tv);
        // setFlags replaces the paint's whole flag set, so only underline and anti-aliasing stay
        // on for resume_tv.
        resumeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.setOnClickListener(v -> {
            // Returns early on a tap that ClickUtils flags as a fast double click, so a quick
            // second tap does not restart the flow.
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            if (AccountPao.isLogin()) {
                //订阅管理页
                SubscribeManager.toSubscriptionsManager();
            } else {
                // The loading indicator is shown before the purchase check, so it appears on both
                // the direct-to-manager path and the account lookup path.
                ActivityPageUtil.showLoading();
                if (!GooglePayPao.isPurchase()) {
                    SubscribeManager.toSubscriptionsManager();
                    return;
                }
                // The callback's five outcomes map to three actions: open the manager, show the
                // found-account popup, or notify the bridge.
                AccountPao.findAccount(false, new OrderBindCheckCallBack() {
                    @Override
                    public void onError(String msg) {
                        SubscribeManager.toSubscriptionsManager();
                    }


                    @Override
                    public void onNotBind() {
                        SubscribeManager.toSubscriptionsManager();
                    }

                    @Override
                    public void onBind(@Nullable UserBean userBean) {
                        // Built on the current activity from ActivityManager rather than on this
                        // view's context, with empty cancel text and a confirm listener that
                        // returns true.
                        new CommonPopup(ActivityManager.getDefault().getCurAct())
                                .setImgResID(R.mipmap.popup_common_img_find_account)
                                .setContentText(getContext().getString(R.string.account_find_success))
                                .setCancelText("")
                                .setConfirmText(getContext().getString(R.string.world_clean_dialog_confirm))
                                .setOnConfirmListener(popup -> true)
                                .show();
                    }

                    @Override
                    public void onLogin(String orderId) {
                        // Here this is the anonymous callback itself, which is handed to the
                        // bridge together with the order id.
                        OrderBindCallbackBridge.notifyOrderBindFailure(this, orderId);
                    }

                    @Override
                    public void onApplyDelete(String orderId) {
                        SubscribeManager.toSubscriptionsManager();
                    }
                });
            }
        });
    }

}
