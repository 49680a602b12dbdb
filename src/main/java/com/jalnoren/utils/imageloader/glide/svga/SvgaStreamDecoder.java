/*
 * Glide resource decoder that accepts InputStreams starting with the zlib header and turns them
 * into MovieEntity through SvgaHelper. SvgaDrawableTranscoder then converts the result. handles
 * peeks at the header with mark and reset, so decode can still read the stream from its first
 * byte. decode reports failure by returning null rather than throwing. The other methods forward
 * logging to LogHelper and ImageLogTags.
 */
package com.jalnoren.utils.imageloader.glide.svga;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.proto.MovieEntity;
import com.jalnoren.utils.imageloader.glide.IImageLog;
import com.jalnoren.utils.imageloader.glide.ImageLogTags;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.LogHelper;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream 二进制数据（zlib 压缩）解码
 */
public class SvgaStreamDecoder implements ResourceDecoder<InputStream, MovieEntity>, IImageLog {

    /**
     * width and height are ignored; the movie's own view box later sets the size.
     */
    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public Resource<MovieEntity> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        log("SvgaStreamDecoder2#decode");
        try {
            // decodeMovieEntity already turns its own errors into null; this catch covers anything
            // else.
            MovieEntity movieEntity = SvgaHelper.decodeMovieEntity(source);
            if (movieEntity != null) {
                return new SimpleResource<>(movieEntity);
            }
            lw("SvgaStreamDecoder2 entity == null");
        } catch (Exception e) {
            printStackTrace(e);
        }
        // A null resource tells Glide this decoder failed, and Glide moves on to any other decoder
        // that handles the data.
        return null;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // The check must leave the stream position unchanged, because decode reads the same stream
        // afterwards.
        boolean svgaHeader = SvgaHelper.isSvgaHeader(source);
        log("SvgaStreamDecoder2#handles isSvgaHeader = %s", svgaHeader);
        return svgaHeader;
    }

    @Override
    public boolean appendBracket() {
        return LogHelper.appendBracket(this);
    }

    @Override
    public String getFormat(String s) {
        return LogHelper.getFormat(this, s);
    }

    @Override
    public void le(String s, Object... os) {
        LogHelper.le(this, s, os);
    }

    @Override
    public void li(String s, Object... os) {
        LogHelper.li(this, s, os);
    }

    @Override
    public void log(String s, Object... os) {
        LogHelper.log(this, s, os);
    }

    @Override
    public void lw(String s, Object... os) {
        LogHelper.lw(this, s, os);
    }

    @Override
    public KidsLogTag mainTag() {
        return ImageLogTags.mainTag(this);
    }

    @Override
    public void printStackTrace(Throwable e) {
        LogHelper.printStackTrace(this, e);
    }

    @Override
    public String subTag() {
        return LogHelper.subTag(this);
    }

}
