/*
 * Partial GameStatusHandler that drives the load-then-start sequence through EngineCallbackManager
 * using a stored game config string. register saves the config and subscribes this handler to
 * EngineMessageManager. engineStart then loads the game and gameLoaded starts it, each after a
 * delay of 20 passed to EngineHelper.delay. Exit and error statuses end in the subclass's exit.
 */
package com.ralbetec.jalnoren.engine.template;

import com.ralbetec.jalnoren.engine.EngineCallbackManager;
import com.ralbetec.jalnoren.engine.EngineHelper;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

public abstract class SimpleGameStatusHandler extends GameStatusHandler {


    String mGameConfig;
    boolean hasRegister = false;

    public void register(String gameConfig) {
        this.mGameConfig = gameConfig;
        EngineMessageManager.addGameStatusHandler(this);
        hasRegister = true;
    }

    /**
     * Always stores the new config but asks EngineCallbackManager to load it only while
     * registered; otherwise the config is kept for the next engineStart.
     */
    public void reload(String gameConfig) {
        this.mGameConfig = gameConfig;
        if (!hasRegister) {
            return;
        }
        EngineCallbackManager.loadGame(gameConfig);
    }

    public void unRegister() {
        hasRegister = false;
        EngineMessageManager.removeGameStatusHandler(this);
    }

    @Override
    public void engineStart() {
        EngineHelper.delay(new Runnable() {
            @Override
            public void run() {
                EngineHelper.setGameConfig(mGameConfig);
                // When a splash must end first, this re-dispatches status "1", which gameStatus
                // maps to gameLoaded, instead of calling loadGame; otherwise it loads using the
                // type from getEngineType.
                if (EngineHelper.needEndSplash()) {
                    EngineMessageManager.dispatchGameStatus("1");
                } else {
                    EngineCallbackManager.loadGame(getEngineType(), mGameConfig);
                }
            }
        }, 20);
    }

    /**
     * Returns 0 unless overridden; subclasses override it to pass their engine type to loadGame
     * and startGame.
     */
    protected int getEngineType() {
        return 0;

    }

    @Override
    public void gameLoaded() {

        EngineHelper.delay(new Runnable() {
            @Override
            public void run() {
                EngineCallbackManager.startGame(getEngineType());
            }
        }, 20);

    }

    @Override
    public void gameDestroy() {

    }

    @Override
    public void gameExit() {
        EngineCallbackManager.existGame();
        exit();
    }

    @Override
    public void gameError() {
        exit();
    }

    @Override
    public void packError() {
        gameError();
    }

    @Override
    public void gamePause() {

    }

    protected abstract void exit();
}
