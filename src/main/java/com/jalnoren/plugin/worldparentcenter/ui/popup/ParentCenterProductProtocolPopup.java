/*
 * Popup that shows the product service protocol from its layout, and dismisses itself when the
 * close icon is tapped.
 */
package com.jalnoren.plugin.worldparentcenter.ui.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;

/**
 * 产品服务协议弹窗
 */
public class ParentCenterProductProtocolPopup extends BaseXPopup {

    public ParentCenterProductProtocolPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pc_popup_product_protocol;
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        // The close icon is the only control wired here.
        getView(R.id.close_iv).setOnClickListener(view -> {
            dismiss();
        });
    }
}
