/*
 * Carries one InputStream in its own type, which the SVGA loader and encoder pass along.
 */
package com.jalnoren.color.utils.imageloader.glide.svga;

import java.io.InputStream;

public class InputStreamWrapper {

    public final InputStream is;

    public InputStreamWrapper(InputStream is) {
        this.is = is;
    }
}
