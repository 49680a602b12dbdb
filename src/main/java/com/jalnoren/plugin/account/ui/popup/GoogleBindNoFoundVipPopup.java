/*
 * Shows a notice popup from a fixed layout with a single confirm button that closes it. The back
 * key can cancel it, but a touch outside cannot.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;

import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;

/**
 * Describe:Google绑定登录Vip检测弹窗
 */
public class GoogleBindNoFoundVipPopup extends BaseXPopup {

    public GoogleBindNoFoundVipPopup(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_popup_bind_no_found_vip;
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        // The confirm button only dismisses the popup and runs no other action.
        getView(R.id.confirm_tv).setOnClickListener(v -> {
            dismiss();
        });
    }

}
