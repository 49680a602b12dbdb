/*
 * Shared constants: the game-resource root under the app's external cache directory, RxBus event
 * tags, and fixed radius and local-module values.
 */
package com.jalnoren.gamecore.base;

import com.ralbetec.android.base.AppContextProvider;

public class Constant {
    // 游戏资源存放的地方
    public final static String GAME_PACKAGE_ROOT_PATH = AppContextProvider.getContext().getExternalCacheDir().getAbsolutePath() + "/game/";

    public static final String RXBUS_DOWNLOAD = "Download";
    public static final String RXBUS_DOWNLOAD_GAME = "GameDownload";
    public static final String RXBUS_REFRESH_RIGHT_TAG = "rxbus_refresh_right_tag";
    public static final String RXBUS_GAME_CALLBACK = "rxbus_game_callback";
    public static final int DEFAULT_RADIUS = 35;
    public static final String LOCAL_MODLE_NAME = "我的";
    public static final int LOCAL_MODLE_MOVE_COUNT = 4;
}
