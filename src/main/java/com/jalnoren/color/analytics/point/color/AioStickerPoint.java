/*
 * Reports sticker-page actions: entering the page, choosing a frame, and choosing or removing an
 * item. Each passes the caller's strings through unchanged, and only frame selection sends a
 * second param.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

/**
 * 贴纸模块上报点
 */

public class AioStickerPoint {

    /**
     * 进入贴纸页面
     */
    public static void stickerPageEnter(String info) {
        new AiolosPoint(AiolosEvent.STICKER_PAGE_ENTER).addParam1(info).report();
    }

    /**
     * 相框选择
     */
    public static void stickerFrameSelect(String frameName, String type) {
        // param2 carries the caller's type string next to the frame name.
        new AiolosPoint(AiolosEvent.STICKER_FRAMES_SELECT).addParam1(frameName).addParam2(type).report();
    }

    /**
     * 装饰物品选择
     */
    public static void stickerItemSelect(String info) {
        new AiolosPoint(AiolosEvent.STICKER_ITEM_SELECTED).addParam1(info).report();
    }

    /**
     * 装饰物品删除
     */
    public static void stickerItemRemove(String info) {
        new AiolosPoint(AiolosEvent.STICKER_ITEM_REMOVE).addParam1(info).report();
    }
}
