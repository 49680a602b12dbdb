// Stand-in for XPopup (com.lxj.xpopup, not served): a popup whose layout sits at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
        popupContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String containerIdName() {
        return "bottomPopupContainer";
    }

    @Override
    protected int contentGravity() {
        return Gravity.BOTTOM;
    }
}
