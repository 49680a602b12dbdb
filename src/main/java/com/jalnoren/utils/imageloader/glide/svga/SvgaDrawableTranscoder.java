/*
 * Converts a decoded MovieEntity into an SvgaDrawableWrapper by building an SVGAVideoEntity sized
 * from the movie's view box, with a cache directory keyed by the request's model string. That
 * model string is read from the request Options, where SvgaModelLoader.buildLoadData stores it, so
 * the cache key depends on that loader having handled the same request. Without it, the model
 * falls back to an empty string. The remaining methods forward logging to LogHelper and
 * ImageLogTags.
 */
package com.jalnoren.utils.imageloader.glide.svga;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.ImageLogTags;
import com.jalnoren.utils.imageloader.glide.IImageLog;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.LogHelper;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.File;

public class SvgaDrawableTranscoder implements ResourceTranscoder<MovieEntity, SvgaDrawableWrapper>, IImageLog {

    /**
     * Returns a resource directly rather than null; any failure in the steps below escapes as an
     * exception.
     */
    @Nullable
    @Override
    public Resource<SvgaDrawableWrapper> transcode(@NonNull Resource<MovieEntity> toTranscode, @NonNull Options options) {
        MovieEntity movieEntity = toTranscode.get();
        String model = options.get(KidsGlideImageLoader.MODEL_OPTION);
        lw("SvgaDrawableTranscoder2#transcode model = %s", model);
        // The value is passed to SVGACache.buildCacheKey below, so it is never null there.
        if (model == null) {//保持非null
            model = "";
        }

        // intValue truncates fractional view-box sizes, e.g. 375.9 becomes 375. The same width and
        // height size both the video entity and the wrapper.
        int width = movieEntity.params.viewBoxWidth.intValue();
        int height = movieEntity.params.viewBoxHeight.intValue();
        SVGACache cache = SVGACache.INSTANCE;
        // The directory comes from the model string, so loads of the same model share one
        // directory, and it is created if absent before SVGAVideoEntity receives it.
        File file = cache.buildCacheDir(cache.buildCacheKey(model));
        FileUtils.createOrExistsDir(file);
        SVGAVideoEntity svgaVideoEntity = new SVGAVideoEntity(movieEntity, file, width, height, false);
        return new SimpleResource<>(new SvgaDrawableWrapper(svgaVideoEntity, width, height));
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
