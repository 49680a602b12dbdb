/*
 * Provides static helpers that each build a SharjahPoint for one painting-related event, attach
 * its parameters under fixed keys and report it at once. No state is kept between calls. Numbers
 * are turned into text by addParam, and each report also gains netStatus and is dropped in graft
 * mode.
 */
package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;

public class PaintSharjahPoint {

    /**
     * 画作完成页面点击事件
     *
     * @param action      点击动作
     * @param paintingId  画画的id
     * @param category    分类
     */
    public static void paintDrawCompleteClick(String action, String paintingId, String category) {
        // Params go into a HashMap, so the order of the addParam calls does not affect what is
        // sent.
        new SharjahPoint(SharjahEvent.PaintDrawCompleteClick)
                .addParam("action", action)
                .addParam("category", category)
                .addParam("paintingID", paintingId)
                .report();
    }

    /**
     * 涂色完成事件
     *
     * @param paintId             画画的id
     * @param spendTime           画画花费时间
     * @param fingerBrushedLength 画画次数
     */
    public static void paintComplete(String paintId, long spendTime, int fingerBrushedLength) {
        // spendTime and fingerBrushedLength are sent as decimal text under "spendTime" and
        // "drawTimes", in whatever unit the caller measured.
        new SharjahPoint(SharjahEvent.PaintComplete)
                .addParam("paintingID", paintId)
                .addParam("spendTime", spendTime)
                .addParam("drawTimes", fingerBrushedLength)
                .report();
    }

    /**
     * 画作退出事件
     *
     * @param paintingId        画画的id
     * @param spendTime        画画花费时间
     * @param currentStepIndex 当前阶段
     */
    public static void paintDrawExit(String paintingId, long spendTime, int currentStepIndex, int stickerNavigationIndex , int fingerBrushedLength) {
        // The two indexes are sent as plain numbers under "stage" and "stickerNumber", so a
        // currentStepIndex of 2 goes out as "2".
        new SharjahPoint(SharjahEvent.PaintDrawExit)
                .addParam("paintingID", paintingId)
                .addParam("spendTime", spendTime)

                .addParam("stage", currentStepIndex)
                .addParam("stickerNumber", stickerNavigationIndex)
                .addParam("drawTimes", fingerBrushedLength)

                .report();
    }


    /**
     * 画画完成事件
     *
     * @param paintingId           画画的id
     * @param spendTime             画画花费时间
     * @param isStickerShown       贴纸数量
     * @param paintingCompleteType 画框
     * @param fingerBrushedLength  画画次数
     */
    public static void paintDrawComplete(String paintingId, long spendTime, int isStickerShown, String paintingCompleteType, int fingerBrushedLength) {
        // The int isStickerShown is sent under "stickerNumber" and paintingCompleteType under
        // "pictureFrame", matching the keys that paintDrawExit uses.
        new SharjahPoint(SharjahEvent.PaintDrawComplete)
                .addParam("paintingID", paintingId)
                .addParam("spendTime", spendTime)

                .addParam("stickerNumber", isStickerShown)
                .addParam("pictureFrame", paintingCompleteType)
                .addParam("drawTimes", fingerBrushedLength)

                .report();
    }

    /**
     * 引导显示
     *
     * @param paintingId   画画的id
     * @param guideElement 引导元素
     */
    public static void paintGuideShow(String paintingId, String guideElement) {
        // The guide element goes under "type", the same key paintGuideFinished uses, so a show and
        // its finish share paintingID and type.
        new SharjahPoint(SharjahEvent.PaintGuideShow)
                .addParam("paintingID", paintingId)
                .addParam("type", guideElement)
                .report();
    }


    /**
     * 引导结束
     *
     * @param paintingId   画画的id
     * @param guideElement 引导元素
     * @param interactType 交互方式
     */
    public static void paintGuideFinished(String paintingId, String guideElement, String interactType) {
        // The interaction type is sent under "result".
        new SharjahPoint(SharjahEvent.PaintGuideFinished)
                .addParam("paintingID", paintingId)
                .addParam("type", guideElement)
                .addParam("result", interactType)
                .report();
    }


    /**
     * 分享功能埋点
     *
     * @param errorInfo 错误信息
     */
    public static void shareImageError(String errorInfo) {
        // A null errorInfo is sent as the text "null".
        new SharjahPoint(SharjahEvent.ShareImageError)
                .addParam("errorInfo", errorInfo)
                .report();
    }
}
