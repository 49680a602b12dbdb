/*
 * Final class with no members, so it holds no state or behavior.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette;

public final class PaletteHelper {

}
