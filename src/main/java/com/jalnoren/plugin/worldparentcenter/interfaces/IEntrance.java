/*
 * Single-method interface; implementers open an entrance and take no arguments.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces;

public interface IEntrance {

    void openEntrance();
}
