package com.ralbetec.jalnoren.engine.template;

/**
 * Runs a common action of the game ({"action":..., "params":...}); returns the answer.
 */
public interface ICommonActionHandler {
    /**
     * A null answer is turned into "" by CommonActionHelper.dispatch.
     */
    String doAction(String action, String params);
}
