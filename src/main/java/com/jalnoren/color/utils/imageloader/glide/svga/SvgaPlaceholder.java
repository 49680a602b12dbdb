/*
 * Final class with no fields or methods, so it carries no state or behaviour.
 */
package com.jalnoren.color.utils.imageloader.glide.svga;

public final class SvgaPlaceholder {

}
