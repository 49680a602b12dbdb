/*
 * Reports the custom-game popup's show, click and close by page index and its item show and click
 * by page and game name, marking every one of these events onlyOnce before reporting.
 */
package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * Description:定制游戏 相关埋点
 */
public class AioNewGamePopPoint extends AiolosPoint {

    public static void show(int pageIndex) {
        // The page index goes into param1 as its decimal string, so 2 becomes "2".
        new AioNewGamePopPoint(AiolosEvent.NEW_GAME_POP_SHOW)//
                .onlyOnce()//
                .addParam1(pageIndex + "")//
                .report();
    }

    public static void click(int pageIndex, String source) {
        // Param2 carries the source text alongside the page index.
        new AioNewGamePopPoint(AiolosEvent.NEW_GAME_POP_CLICK)//
                .onlyOnce()//
                .addParam1(pageIndex + "")//
                .addParam2(source)//
                .report();
    }

    public static void itemClick(String pageName, String gameName) {
        // Item events identify the page by name rather than index, with the game name in param2.
        new AioNewGamePopPoint(AiolosEvent.NEW_GAME_POP_ITEM_CLICK)//
                .onlyOnce()//
                .addParam1(pageName)//
                .addParam2(gameName)//
                .report();
    }

    public static void itemShow(String pageName, String gameName) {
        new AioNewGamePopPoint(AiolosEvent.NEW_GAME_POP_ITEM_SHOW)//
                .onlyOnce()//
                .addParam1(pageName)//
                .addParam2(gameName)//
                .report();
    }

    /**
     * Closing sends only the page index.
     */
    public static void close(int pageIndex) {
        new AioNewGamePopPoint(AiolosEvent.NEW_GAME_POP_CLOSE)//
                .onlyOnce()//
                .addParam1(pageIndex + "")//
                .report();
    }

    protected AioNewGamePopPoint(AiolosEvent event) {
        super(event);
    }

}
