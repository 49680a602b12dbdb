/*
 * Adds no members, so it runs GameActivity's code unchanged under another class name.
 */
package com.ralbetec.jalnoren.world.activity;

public class GameSubActvity extends GameActivity {

}
