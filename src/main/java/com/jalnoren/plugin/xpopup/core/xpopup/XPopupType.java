/*
 * Chooses which library base class BaseXPopupView builds: full screen or bottom.
 */
package com.jalnoren.plugin.xpopup.core.xpopup;

public enum XPopupType {
    FullScreen,
    Bottom,
}
