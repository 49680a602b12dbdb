// Stand-in for XPopup (com.lxj.xpopup, not served): a popup's settings, filled by XPopup.Builder.
package com.lxj.xpopup.core;

import android.view.ViewGroup;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Only some of XPopup's settings: no anchor view or offsets.
 */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public Boolean autoOpenSoftInput = false;
    public Boolean autoFocusEditText = true;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
    public ViewGroup decorView;
    public int maxWidth;
    public int maxHeight;
}
