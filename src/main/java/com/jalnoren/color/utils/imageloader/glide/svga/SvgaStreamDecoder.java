/*
 * Decodes an InputStream into a MovieEntity for Glide, but accepts a stream only when its first
 * two bytes match the header SvgaCodec checks for.
 */
package com.jalnoren.color.utils.imageloader.glide.svga;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.imageloader.glide.IImageLog;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;

public class SvgaStreamDecoder implements ResourceDecoder<InputStream, MovieEntity>, IImageLog {

    @Nullable
    @Override
    public Resource<MovieEntity> decode(@NonNull InputStream source, int width, int height,
                                        @NonNull Options options) throws IOException {
        this.log("SvgaStreamDecoder2#decode");
        try {
            // Any failure, or a null entity, is logged and ends in a null return, which Glide
            // treats as this decoder producing no result.
            MovieEntity entity = SvgaCodec.readMovieEntity(source);
            if (entity != null) {
                return new SimpleResource<>(entity);
            }
            this.lw("SvgaStreamDecoder2 entity == null");
        } catch (Exception e) {
            this.printStackTrace(e);
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // The header test rewinds the stream after reading two bytes, so decode can start reading
        // from the beginning.
        boolean isSvgaHeader = SvgaCodec.isZlibStream(source);

        this.log("SvgaStreamDecoder2#handles isSvgaHeader = %s", isSvgaHeader);
        return isSvgaHeader;
    }
}
