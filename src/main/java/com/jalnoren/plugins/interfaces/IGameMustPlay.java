package com.jalnoren.plugins.interfaces;

/**
 * Supplies an activity name as a String and a boolean decision on whether to show.
 */
public interface IGameMustPlay {

    String getMustPlayActivityName();

    boolean showGameMustPlay();
}
