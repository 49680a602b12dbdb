// Stand-in for XPopup (com.lxj.xpopup, not served): a popup whose layout fills the screen.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected String containerIdName() {
        return "centerPopupContainer";
    }

    @Override
    protected int contentGravity() {
        return Gravity.FILL;
    }
}
