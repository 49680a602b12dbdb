// Stand-in for XPopup (com.lxj.xpopup, not served): popup lifecycle callbacks.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    /** True when the callback handled the back key itself. */
    boolean onBackPressed();
}
