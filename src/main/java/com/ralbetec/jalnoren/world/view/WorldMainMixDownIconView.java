/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralbetec.jalnoren.world.view;

public class WorldMainMixDownIconView {
}
