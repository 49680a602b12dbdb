/*
 * Callback used to receive a Texture that has changed; the Texture is marked non-null.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette;

import com.jalnoren.ralbetec.jalnoren.color.core.bean.Texture;

import org.jetbrains.annotations.NotNull;

/**
 * 功能：材质图变更监听器
 */

public interface OnTextureChangeListener {
    void onTextureChange(@NotNull Texture texture);
}
