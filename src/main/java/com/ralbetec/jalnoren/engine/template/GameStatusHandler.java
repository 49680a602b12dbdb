/*
 * Turns string status codes reported by the engine into calls on abstract lifecycle hooks that
 * subclasses implement. gameStatus first maps the code to an internal id and then switches on that
 * id. Empty or unknown codes do nothing, and any exception thrown by a hook is printed and
 * swallowed.
 */
package com.ralbetec.jalnoren.engine.template;

import android.text.TextUtils;

public abstract class GameStatusHandler implements IGameStatusHandler {

    @Override
    public void gameStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        try {
            // Example: status "11" becomes id 6, which calls gameCompleted and then
            // gameCompletedNExit, while "12" becomes id 5 and calls only gameCompleted. Unlisted
            // codes keep -1 and match no case in the second switch.
            int id = -1;
            switch (status) {
                case "0":
                    id = 0;
                    break;
                case "1":
                    id = 1;
                    break;
                case "2":
                    id = 2;
                    break;
                case "10":
                    id = 4;
                    break;
                case "11":
                    id = 6;
                    break;
                case "12":
                    id = 5;
                    break;
                case "13":
                    id = 3;
                    break;
                case "100":
                    id = 7;
                    break;
                case "404":
                    id = 8;
                    break;
                case "405":
                    id = 9;
                    break;
            }
            switch (id) {
                case 0: // 点击引擎游戏列表的回调
                    engineStart();
                    break;
                case 1: // 游戏加载
                    gameLoaded();
                    break;
                case 2: // 游戏开始
                    gameStart();
                    break;
                case 4: // 点击退出游戏
                    gameExit();
                    break;
                case 6: // 游戏走完
                    gameCompleted();
                    gameCompletedNExit();
                    break;
                case 7:
                    gameDestroy();
                    break;
                case 5:
                    gameCompleted();
                    break;
                case 8:
                    gameError();
                    break;
                case 9:
                    packError();
                    break;
                case 3:
                    gamePause();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void engineStart();

    public abstract void gameLoaded();

    public abstract void gameStart();

    public abstract void gameCompleted();

    public abstract void gameDestroy();

    public abstract void gameExit();

    public abstract void gameError();

    public abstract void packError();

    public abstract void gamePause();

    /**
     * Runs after gameCompleted for status "11" and by default calls gameExit. Overriding it
     * changes what follows a completed game without touching the plain exit path of status "10".
     */
    public void gameCompletedNExit() {
        gameExit();
    }
}
