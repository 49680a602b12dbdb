package com.jalnoren.plugin.worldparentcenter.ui.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;

/**
 * 去广告：弹窗里列出订阅商品（ParentCenterProductView 负责购买）
 */
public class RemoveAdPopup extends BaseXPopup {

    public RemoveAdPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pc_popup_remove_ad;
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        getView(R.id.close_iv).setOnClickListener(view -> dismiss());
    }
}
