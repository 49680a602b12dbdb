package com.jalnoren.color.utils.scheme;

/**
 * Parts used to build the local push URL that opens the main screen, with source and work id query
 * parameters.
 */
public interface PushSchemeConst {

    /**
     * JalnoRen 打开首页协议
     */
    String PUSH_TEMPLATE = "jalnoren://princess/openMain";

    /**
     * JalnoRen 打开来源参数key
     */
    String PUSH_PARAM_FROM_KEY = "from";

    /**
     * JalnoRen 打开来源参数value
     */
    String PUSH_PARAM_FROM_VALUE = "本地推送";

    /**
     * JalnoRen 打开作品参数key
     */
    String PUSH_PARAM_THEME_KEY = "themeId";

    /**
     * JalnoRen 打开作品参数key
     */
    String PUSH_PARAM_DRAW_KEY = "drawId";
}
