package com.jalnoren.app.gameframework;

/**
 * 描述:常量
 */
public class GameConstants {
    /**
     * 游戏版本
     */
    public static final int GAME_VER_ID = 1000000;
}
