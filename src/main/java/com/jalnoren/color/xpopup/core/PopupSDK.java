/*
 * Static configuration point for popups. It holds the process-wide PopupImageLoader that
 * PopupViewHelper reads, starting as a DefaultImageLoader, and forwards shadow colours to XPopup.
 */
package com.jalnoren.color.xpopup.core;

import com.lxj.xpopup.XPopup;

public class PopupSDK {

    private static PopupImageLoader imageLoader = new DefaultImageLoader();

    public static void init(PopupImageLoader imageLoader) {
        // init always applies this fixed shadow colour and stores the given loader as-is,
        // replacing whatever was set before.
        setShadowColor(0x7f000000);
        setImageLoader(imageLoader);
    }

    public static void setImageLoader(PopupImageLoader imageLoader) {
        PopupSDK.imageLoader = imageLoader;
    }

    public static PopupImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 设置阴影
     */
    public static void setShadowColor(int bgShadowColor) {
        XPopup.setShadowBgColor(bgShadowColor);
    }

    public static void onPopupShow(BasePopup popup) {

    }

    public static void onPopupDismiss(BasePopup popup) {

    }
}
