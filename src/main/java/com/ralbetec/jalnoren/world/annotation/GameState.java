/*
 * Integer game-state values: UNSTART is 0 and START is 1.
 */
package com.ralbetec.jalnoren.world.annotation;

/**
 * 游戏状态，1=已开始，0=未开始
 */
public @interface GameState {
    int UNSTART = 0;
    int START = 1;
}
