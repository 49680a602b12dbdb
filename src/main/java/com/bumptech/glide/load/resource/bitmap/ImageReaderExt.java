/*
 * Declares an interface that adds no members to ImageReader.
 */
package com.bumptech.glide.load.resource.bitmap;

public interface ImageReaderExt extends ImageReader {

}
