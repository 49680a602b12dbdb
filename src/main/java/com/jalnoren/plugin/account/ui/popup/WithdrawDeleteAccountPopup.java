/*
 * Notice popup built on CommonPopup for an account that is in the middle of deletion. Call
 * styleAccountDeletting with the date before showing it, to set the image, texts and dismissal
 * rules. The frozen-account analytics event is logged only when the popup actually shows, and the
 * close icon logs a click before dismissing.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.plugin.xpopup.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;

import io.reactivex.annotations.NonNull;

public class WithdrawDeleteAccountPopup extends CommonPopup {
    public WithdrawDeleteAccountPopup(Context context) {
        super(context);
    }

    @Override
    public boolean show() {
        // Logging depends on super.show's result, so a popup that fails to show records nothing.
        boolean show = super.show();
        if (show) {
            AioAccountPoint.accountFrozenShow();
        }
        return show;
    }

    public CommonPopup styleAccountDeletting(@NonNull String date) {
        this.setImgResID(R.mipmap.popup_common_img_account_deleting);
        this.setTitleText(context.getString(R.string.account_withdraw_title));
        // The date is substituted into the localized content format string.
        this.setContentText(String.format(context.getString(R.string.account_withdraw_content), date));
        this.setConfirmText(context.getString(R.string.account_withdraw_confirm));
        // The cancel text is empty, and with back and outside-touch cancelling turned off, the
        // close icon shown here stays available.
        this.setCancelText("");
        this.setCancelable(false);
        this.setShowClose(true);
        this.setCanceledOnTouchOutside(false);
        return this;
    }


    @Override
    public void initPopup(BaseXPopupView popup) {
        super.initPopup(popup);
        // Setting this listener after super.initPopup replaces any click listener the base class
        // put on closeIv, and the null check skips layouts without the icon.
        if (closeIv!=null){
            closeIv.setOnClickListener(v -> {
                AioAccountPoint.accountFrozenClick("关闭");
                dismiss();
            });
        }
    }
}
