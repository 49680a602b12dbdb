/*
 * Keeps process-wide popup settings in static fields: the image loader that PopupViewHelper reads,
 * and a count of showing popups changed through onPopupShow and onPopupDismiss. The shadow color
 * goes straight to the XPopup library.
 */
package com.jalnoren.plugin.xpopup.core;

import com.lxj.xpopup.XPopup;

/**
 * Description：封装的弹窗SDK
 */
public class PopupSDK {

    private static PopupImageLoader imageLoader = new DefaultImageLoader();
    private static int showingPopupCount;

    public static void init(PopupImageLoader imageLoader) {
        // 0x7F000000 is an ARGB value: a black shadow at roughly half opacity, set before the
        // given loader is installed.
        setShadowColor(0x7F000000);
        setImageLoader(imageLoader);
    }

    public static PopupImageLoader getImageLoader() {
        return imageLoader;
    }

    public static int getShowingPopupCount() {
        return showingPopupCount;
    }

    public static void onPopupDismiss(BasePopup basePopup) {
        showingPopupCount--;
    }

    public static void onPopupShow(BasePopup basePopup) {
        showingPopupCount++;
    }

    public static void setImageLoader(PopupImageLoader imageLoader) {
        PopupSDK.imageLoader = imageLoader;
    }

    /**
     * 设置阴影的颜色
     *
     * @param shadowColor 阴影的颜色
     */
    public static void setShadowColor(int shadowColor) {
        XPopup.setShadowBgColor(shadowColor);
    }
}
