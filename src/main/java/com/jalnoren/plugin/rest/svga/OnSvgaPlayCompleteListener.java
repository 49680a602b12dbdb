/*
 * Single no-argument callback, invoked to signal that SVGA playback has finished.
 */
package com.jalnoren.plugin.rest.svga;

public interface OnSvgaPlayCompleteListener {

    void onSvgaPlayComplete();

}
