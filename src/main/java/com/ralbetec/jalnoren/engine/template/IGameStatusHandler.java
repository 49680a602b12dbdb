package com.ralbetec.jalnoren.engine.template;

/**
 * Receives the game status codes the engine sends ("0" engine start, "1" loaded, "2" enter, ...).
 */
public interface IGameStatusHandler {
    void gameStatus(String status);
}
