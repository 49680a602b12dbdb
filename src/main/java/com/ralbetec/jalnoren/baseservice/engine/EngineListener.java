package com.ralbetec.jalnoren.baseservice.engine;

/**
 * Told when the engine shows its home page, returns to it, or enters a game.
 */
public interface EngineListener {
    void initHomePage();

    void goBackToHomePage();

    void intoGame();
}
