/*
 * Lists the two popup kinds that BaseXPopupView can build: full-screen and bottom.
 */
package com.jalnoren.color.xpopup.core.xpopup;

/**
 * 弹框类型
 */
public enum XPopupType {
    FullScreen,
    Bottom
}
