/*
 * Sends the world screen's analytics events through AiolosSingleThread. Some methods pass an event
 * id straight through, while others turn a boolean into one of two fixed labels placed in the
 * element or behaviour slot. Package clicks are forwarded to the shared world analytics only for
 * BaseGameInfo objects.
 */
package com.ralbetec.jalnoren.world.manager;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.interfaces.GameInfoInterface;

/**
 * World screen analytics; events go out through AiolosSingleThread.
 */
public class AnalyticsManager {
    /**
     * These two ids take their values from MainAiolosManager, so both managers record the same
     * event names.
     */
    public static String GP_SUBS_EXPIRE_SHOW = MainAiolosManager.GP_SUBS_EXPIRE_SHOW;
    public static String GP_SUBS_EXPIRE_CLICK = MainAiolosManager.GP_SUBS_EXPIRE_CLICK;
    public static String MENU_MORE_CLICK = "world_menu_more_click";
    public static String MENU_SEARCH_BTN_EXPOSURE = "world_menu_search_exposure";
    public static String RE_REQUEST_SUCCESS = "world_recommend_request_success";
    public static String WORLD_DATA_RESULT = "world_data_result";
    public static String PACKAGE_IMAGE_LOAD = "world_package_image_load";
    public static String CATEGORY_MENU_LOAD = "world_category_menu_load";
    public static String BILLING_BTN_SHOW = "world_billing_btn_show";

    public static void recordEvent(String eventId) {
        AiolosSingleThread.recordEvent(eventId);
    }

    public static void recordEvent(String eventId, String elementId, String behaviorData) {
        AiolosSingleThread.recordEvent(eventId, elementId, behaviorData);
    }

    public static void endEvent(String eventId) {
        AiolosSingleThread.endEvent(eventId);
    }

    public static void recordPackageClick(GameInfoInterface gameInfo, String from) {
        // Game info of any other implementation is not recorded.
        if (gameInfo instanceof BaseGameInfo) {
            WorldCommonAnalyticsManager.recordPackageClick((BaseGameInfo) gameInfo, from);
        }
    }

    /**
     * Records once per icon whether its image has loaded.
     */
    public static void recordPackageImageLoadResult(GameInfoInterface gameInfo) {
        // A null game info records nothing.
        if (gameInfo == null) {
            return;
        }
        // The element is the game's ident and the behaviour data is the success label or the
        // failure label, chosen by the image-loaded flag.
        AiolosSingleThread.recordEvent(PACKAGE_IMAGE_LOAD, gameInfo.getIdent(),
                gameInfo.getIsImgLoaded() ? "成功" : "失败");
    }

    public static void recordWorldDataResult(boolean success, String reason) {
        // Here the outcome label goes in the element slot and the reason goes in the behaviour
        // slot.
        AiolosSingleThread.recordEvent(WORLD_DATA_RESULT, success ? "成功" : "失败", reason);
    }

    public static void recordCategoryMenuClick(String name, boolean imageLoaded) {
        AiolosSingleThread.recordCategoryMenuClick(name, imageLoaded);
    }

    public static void recordCategoryMenuLoadResult(String name, boolean success) {
        // The menu name is the element and the outcome label is the behaviour data.
        AiolosSingleThread.recordEvent(CATEGORY_MENU_LOAD, name, success ? "成功" : "失败");
    }

    public static void recordBpBillingBtnShow(boolean show) {
        // A single label records whether the billing button was shown or hidden.
        AiolosSingleThread.recordEvent(BILLING_BTN_SHOW, show ? "显示" : "隐藏");
    }
}
