/*
 * A Glide model loader for String models that accepts SVGA sources and hands them on as an
 * InputStreamWrapper. buildLoadData stores the model, width and height in the request options,
 * then delegates to the String-to-InputStream loader that the MultiModelLoaderFactory supplies. It
 * wraps that loader's fetcher so the stream reaches Glide as an InputStreamWrapper.
 * SvgaDrawableTranscoder later reads the stored model option to name its cache directory.
 */
package com.jalnoren.color.utils.imageloader.glide.svga;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.KidsPathHelper;
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.color.utils.imageloader.glide.IImageLog;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class SvgaModelLoader implements ModelLoader<String, InputStreamWrapper>, IImageLog {

    /**
     * Adapts the delegate's InputStream fetcher: loading is forwarded with a translating callback,
     * and cleanup, cancel and the data source are passed straight through.
     */
    private static class SvgaFileFetcher implements DataFetcher<InputStreamWrapper>, IImageLog {

        private final DataFetcher<InputStream> fetcher;

        private SvgaFileFetcher(DataFetcher<InputStream> fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             final @NonNull DataCallback<? super InputStreamWrapper> callback) {
            this.log("SvgaFileFetcher#loadData");
            fetcher.loadData(priority, new DataCallback<InputStream>() {

                @Override
                public void onDataReady(@Nullable InputStream data) {
                    // A null stream is reported as a failure, so downstream code is not given a
                    // wrapper around null.
                    if (data == null) {
                        callback.onLoadFailed(new IllegalStateException("load data is null"));
                    } else {
                        // An exception thrown by the downstream onDataReady is reported back as a
                        // load failure on the same callback.
                        try {
                            SvgaFileFetcher.this.log("SvgaFileFetcher#loadData#onReady");
                            callback.onDataReady(new InputStreamWrapper(data));
                        } catch (Exception e) {
                            callback.onLoadFailed(e);
                        }
                    }
                }

                @Override
                public void onLoadFailed(@NonNull Exception e) {
                    callback.onLoadFailed(e);
                }
            });
        }

        @Override
        public void cleanup() {
            fetcher.cleanup();
        }

        @Override
        public void cancel() {
            fetcher.cancel();
        }

        @NonNull
        @Override
        public Class<InputStreamWrapper> getDataClass() {
            return InputStreamWrapper.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return fetcher.getDataSource();
        }
    }

    private final ModelLoader<String, InputStream> delegate;

    public SvgaModelLoader(ModelLoader<String, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public LoadData<InputStreamWrapper> buildLoadData(@NonNull String model, int width, int height,
                                                      @NonNull Options options) {
        // The options are set before delegating so they travel with this request. Width and height
        // here are Glide's requested target size, not the SVGA viewBox.
        options.set(KidsGlideImageLoader.MODEL_OPTION, model);
        options.set(KidsGlideImageLoader.WIDTH_OPTION, width);
        options.set(KidsGlideImageLoader.HEIGHT_OPTION, height);
        LoadData<InputStream> loadData = delegate.buildLoadData(model, width, height, options);
        // A null from the delegate means it cannot load this model, so this loader yields no load
        // either.
        if (loadData == null) {
            return null;
        }
        DataFetcher<InputStream> fetcher = loadData.fetcher;
        // Reusing the delegate's source key makes the cached data keyed the same way as the plain
        // stream load.
        return new LoadData<>(loadData.sourceKey, new SvgaFileFetcher(fetcher));
    }

    @Override
    public boolean handles(@NonNull String model) {
        // Asset paths and remote models are judged by the path alone. Local files are opened and
        // their first two bytes checked, which costs a file read on each call.
        if (KidsPathHelper.isGlideAssetFile(model)) {
            this.log("SvgaModelLoader#handles model = %s isAssetsFile ", model);
            return KidsPathHelper.isSvga(model);
        }
        if (KidsPathHelper.isLocalFile(model)) {
            return SvgaCodec.isZlibFile(model);
        } else {
            return KidsPathHelper.isSvga(model);
        }
    }

    public static class Factory implements ModelLoaderFactory<String, InputStreamWrapper> {

        @NonNull
        @Override
        public ModelLoader<String, InputStreamWrapper> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // The delegate is whatever String-to-InputStream loader the registry builds. The
            // factory holds nothing, so teardown has nothing to release.
            return new SvgaModelLoader(multiFactory.build(String.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
