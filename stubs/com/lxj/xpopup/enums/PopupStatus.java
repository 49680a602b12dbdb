// Stand-in for XPopup (com.lxj.xpopup, not served): a popup's show state.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
