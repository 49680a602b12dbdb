/*
 * Single follow-up step: doProcess takes no input and returns nothing.
 */
package com.ralbetec.android.engine.interfaces;

/**
 * 描述： then处理过程
 */

public interface IThenProcess {
    void doProcess();
}
