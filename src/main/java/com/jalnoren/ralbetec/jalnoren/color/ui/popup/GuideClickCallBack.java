/*
 * Declares one no-argument click callback for a caller to implement.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup;

public interface GuideClickCallBack {

    void onClick();
}
