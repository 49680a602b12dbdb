/*
 * Contract exposing a game patch path and a way to clear stored info.
 */
package com.jalnoren.service.api.game;

public interface IHotFix {
    void clearInfo();
    String getGamePatchPath();
}
