/*
 * ARouter paths for the world area and world page data screens opened by ActionRouteHandler.
 */
package com.jalnoren.utils.route;

public class KidsRouter {

    public static final String ACTIVITY_WORLD_AREA_DATA = "/kids/activity/world_area_data";
    public static final String ACTIVITY_WORLD_PAGE_DATA = "/kids/activity/world_page_data";


}
