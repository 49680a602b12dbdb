/*
 * Marker interface with no members, implemented by the sticker and photo-frame group beans.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

public interface IStickerClassify {
}
