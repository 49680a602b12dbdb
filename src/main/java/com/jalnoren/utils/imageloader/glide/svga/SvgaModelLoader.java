/*
 * Glide model loader for String models judged to be SVGA. It takes the InputStream from the
 * String-to-InputStream loaders registered with Glide and delivers it as an InputStreamWrapper.
 * buildLoadData also stores the model, width and height in the request Options, where
 * SvgaDrawableTranscoder reads the model to key its cache directory. The inner Fetcher forwards
 * the delegate fetcher's lifecycle calls and wraps the stream on delivery. Factory builds the
 * delegate from the MultiModelLoaderFactory. The logging methods forward to LogHelper and
 * ImageLogTags.
 */
package com.jalnoren.utils.imageloader.glide.svga;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.utils.KidsPathHelper;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.IImageLog;
import com.jalnoren.utils.imageloader.glide.ImageLogTags;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.LogHelper;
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
     * Does the actual fetching; this loader only changes the data type.
     */
    private final ModelLoader<String, InputStream> delegate;

    public SvgaModelLoader(ModelLoader<String, InputStream> delegate) {
        this.delegate = delegate;
    }

    /**
     * The options are set before the delegate runs, so every later stage of this request sees the
     * same model and size.
     */
    @Nullable
    @Override
    public LoadData<InputStreamWrapper> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
        options.set(KidsGlideImageLoader.MODEL_OPTION, model);
        options.set(KidsGlideImageLoader.WIDTH_OPTION, width);
        options.set(KidsGlideImageLoader.HEIGHT_OPTION, height);
        LoadData<InputStream> loadData = delegate.buildLoadData(model, width, height, options);
        // A null from the delegate means it has no load data for this model, and that null is
        // passed on.
        if (loadData == null) {
            return null;
        }
        // Keeps the delegate's source key, so cache keys match the underlying loader for the same
        // model. Only the fetcher is wrapped.
        return new LoadData<>(loadData.sourceKey, new Fetcher(loadData.fetcher));
    }

    /**
     * Asset paths and non-local strings are judged by KidsPathHelper.isSvga. A local file is
     * judged by reading its first two bytes on disk, so its name plays no part, and a file that
     * cannot be read is rejected.
     */
    @Override
    public boolean handles(@NonNull String model) {
        if (KidsPathHelper.isGlideAssetFile(model)) {
            log("SvgaModelLoader#handles model = %s isAssetsFile ", model);
            return KidsPathHelper.isSvga(model);
        } else if (KidsPathHelper.isLocalFile(model)) {
            //判断压缩文件数据格式是否为Svga
            return SvgaHelper.isSvgaHeader(model);
        } else {
            return KidsPathHelper.isSvga(model);
        }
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

    /**
     * Adapts the delegate's DataFetcher<InputStream> to InputStreamWrapper. It holds no state
     * other than the delegate.
     */
    private static class Fetcher implements DataFetcher<InputStreamWrapper>, IImageLog {

        private final DataFetcher<InputStream> actualFetcher;

        private Fetcher(DataFetcher<InputStream> actualFetcher) {
            this.actualFetcher = actualFetcher;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStreamWrapper> callback) {
            log("SvgaFileFetcher#loadData");
            actualFetcher.loadData(priority, new DataCallback<InputStream>() {
                @Override
                public void onDataReady(@Nullable InputStream inputStream) {
                    // A null stream becomes a load failure, so the callback never receives a
                    // wrapper around null.
                    if (inputStream == null) {
                        callback.onLoadFailed(new IllegalStateException("load data is null"));
                    } else {
                        try {
                            Fetcher.this.log("SvgaFileFetcher#loadData#onReady");
                            // An exception thrown by the downstream onDataReady is reported as a
                            // load failure instead of escaping into the delegate fetcher.
                            callback.onDataReady(new InputStreamWrapper(inputStream));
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

        /**
         * The delegate opened the stream and the wrapper only refers to it, so cleanup and cancel
         * go to the delegate.
         */
        @Override
        public void cleanup() {
            actualFetcher.cleanup();
        }

        @Override
        public void cancel() {
            actualFetcher.cancel();
        }

        @NonNull
        @Override
        public Class<InputStreamWrapper> getDataClass() {
            return InputStreamWrapper.class;
        }

        /**
         * Reports the delegate's source unchanged, so Glide's cache decisions follow the
         * underlying source, for example a remote fetch versus a local file.
         */
        @NonNull
        @Override
        public DataSource getDataSource() {
            return actualFetcher.getDataSource();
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

    public static class Factory implements ModelLoaderFactory<String, InputStreamWrapper> {

        /**
         * The delegate is built from all registered String-to-InputStream loaders. The unchecked
         * warning is suppressed for Glide's generic factory call.
         */
        @SuppressWarnings(value = "unchecked")
        @NonNull
        @Override
        public ModelLoader<String, InputStreamWrapper> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new SvgaModelLoader(multiFactory.build(String.class, InputStream.class));
        }

        /**
         * Nothing to release, because the factory holds no state.
         */
        @Override
        public void teardown() {

        }

    }

}
