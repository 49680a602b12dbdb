/*
 * Holds one InputStream in its own type, which SvgaModelLoader produces and SvgaEncoder writes to
 * a file.
 */
package com.jalnoren.utils.imageloader.glide.svga;

import java.io.InputStream;

public class InputStreamWrapper {

    public final InputStream is;

    public InputStreamWrapper(InputStream is) {
        this.is = is;
    }

}
