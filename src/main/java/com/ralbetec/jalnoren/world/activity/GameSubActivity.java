/*
 * Subclass of GameActivity that adds no members of its own.
 */
package com.ralbetec.jalnoren.world.activity;

public class GameSubActivity extends GameActivity {
}
