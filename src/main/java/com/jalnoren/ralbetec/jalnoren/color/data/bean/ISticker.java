/*
 * Marker interface with no members, implemented by the sticker and photo-frame beans.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

public interface ISticker {
}
