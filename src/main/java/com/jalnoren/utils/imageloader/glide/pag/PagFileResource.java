/*
 * Glide resource that hands out a PagDrawable while taking its size and its recycling from the
 * PAGFile resource it was transcoded from.
 */
package com.jalnoren.utils.imageloader.glide.pag;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import org.libpag.PAGFile;

public class PagFileResource extends DrawableResource<PagDrawable> {
    /**
     * The resource the drawable was built from; getSize and recycle forward to it instead of
     * measuring or releasing the drawable.
     */
    private final Resource<PAGFile> toTranscode;

    public PagFileResource(@NonNull PagDrawable drawable, Resource<PAGFile> toTranscode) {
        super(drawable);
        this.toTranscode = toTranscode;
    }

    @NonNull
    @Override
    public Class<PagDrawable> getResourceClass() {
        return PagDrawable.class;
    }

    @Override
    public int getSize() {
        return toTranscode.getSize();
    }

    @Override
    public void recycle() {
        toTranscode.recycle();
    }
}
