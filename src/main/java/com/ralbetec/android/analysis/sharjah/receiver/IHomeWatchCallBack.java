/*
 * Callback for a home-key event, with a flag and a status string.
 */
package com.ralbetec.android.analysis.sharjah.receiver;

public interface IHomeWatchCallBack {
    void clickHomeKeyCallBack(boolean isHome, String status);
}
