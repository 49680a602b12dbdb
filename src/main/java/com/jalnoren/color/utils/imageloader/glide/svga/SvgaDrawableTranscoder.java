/*
 * Turns a decoded MovieEntity into an SvgaDrawableWrapper for Glide. It reads the request model
 * that SvgaModelLoader put into the options and derives a cache directory from it. It takes the
 * movie's viewBox size as the width and height for both the SVGAVideoEntity and the wrapper.
 */
package com.jalnoren.color.utils.imageloader.glide.svga;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsPathHelper;
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.color.utils.imageloader.glide.IImageLog;
import com.jalnoren.utils.imageloader.glide.svga.SvgaDrawableWrapper;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.File;

public class SvgaDrawableTranscoder implements ResourceTranscoder<MovieEntity, SvgaDrawableWrapper>, IImageLog {

    @Nullable
    @Override
    public Resource<SvgaDrawableWrapper> transcode(@NonNull Resource<MovieEntity> toTranscode,
                                                   @NonNull Options options) {
        MovieEntity entity = toTranscode.get();
        String model = options.get(KidsGlideImageLoader.MODEL_OPTION);
        this.lw("SvgaDrawableTranscoder2#transcode model = %s", model);
        // A missing model becomes an empty string, so a cache key and directory can still be
        // built.
        model = model == null ? "" : model;
        // intValue drops the fraction, so a viewBox width of 750.6 becomes 750.
        Integer width = entity.params.viewBoxWidth.intValue();
        Integer height = entity.params.viewBoxHeight.intValue();
        // The directory comes from KidsPathHelper rather than SVGACache.buildCacheDir, although
        // the key is still built by SVGACache.
        File cacheDir = KidsPathHelper.buildSvgaParseCacheDir(SVGACache.INSTANCE.buildCacheKey(model));
        FileUtils.createOrExistsDir(cacheDir);
        SVGAVideoEntity videoEntity = new SVGAVideoEntity(
                entity,
                cacheDir,
                width != null ? width : 0,
                height != null ? height : 0,
                false
        );
        return new SimpleResource<>(new SvgaDrawableWrapper(videoEntity,
                width != null ? width : 0,
                height != null ? height : 0));
    }
}
