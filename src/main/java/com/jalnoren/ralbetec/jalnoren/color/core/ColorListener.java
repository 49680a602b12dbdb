/*
 * Callback that receives the DrawColorStack whose color stack changed.
 */
package com.jalnoren.ralbetec.jalnoren.color.core;

public interface ColorListener {
    void onColorStackChanged(DrawColorStack colorStack);
}
