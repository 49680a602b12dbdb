// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): reads SVGA 2 movies (zlib-packed protobuf) from assets, streams or URLs on a worker thread and answers on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.proto.MovieEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {
        private static SVGAParser shared;

        private Companion() {
        }

        public synchronized SVGAParser shareParser() {
            if (shared == null) {
                shared = new SVGAParser(null);
            }
            return shared;
        }
    }

    public static final Companion Companion = new Companion();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private int frameWidth;
    private int frameHeight;

    public SVGAParser(Context context) {
        if (context != null) {
            init(context);
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SVGACache.INSTANCE.onCreate(this.context);
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            if (context == null) {
                fail(callback);
                return;
            }
            try (InputStream in = context.getAssets().open(name)) {
                finish(read(in), "file:///assets/" + name, callback);
            } catch (IOException | RuntimeException e) {
                fail(callback);
            }
        });
    }

    public void decodeFromInputStream(InputStream in, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        EXECUTOR.execute(() -> {
            try {
                finish(read(in), cacheKey, callback);
            } catch (IOException | RuntimeException e) {
                fail(callback);
            } finally {
                if (closeInputStream) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            // Opens the URL directly and gives no way to cancel, whereas SVGAPlayer's
            // decodeFromURL returns a cancel function.
            try (InputStream in = url.openStream()) {
                finish(read(in), url.toString(), callback);
            } catch (IOException | RuntimeException e) {
                fail(callback);
            }
        });
    }

    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    /** The flag is the caller's; assets are always read fresh here. */
    public void parse(String assetsName, ParseCompletion callback, boolean flag) {
        decodeFromAssets(assetsName, callback);
    }

    public void parse(InputStream in, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(in, cacheKey, callback, false);
    }

    public void parse(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void finish(byte[] data, String cacheKey, ParseCompletion callback) throws IOException {
        // SVGA 1 files are zip archives (PK...), which this player does not read.
        if (data.length >= 2 && data[0] == 'P' && data[1] == 'K') {
            // SVGAPlayer itself unzips such archives into its cache and plays them.
            fail(callback);
            return;
        }
        byte[] raw = inflate(data);
        MovieEntity movie = MovieEntity.ADAPTER.decode(raw);
        // Only names a cache directory, and nothing is written to it or read from it, so each call
        // reads the movie again and downloads it again for URLs, whereas SVGAPlayer caches movies
        // under this key.
        File dir = SVGACache.INSTANCE.buildCacheDir(SVGACache.INSTANCE.buildCacheKey(cacheKey));
        SVGAVideoEntity entity = new SVGAVideoEntity(movie, dir, frameWidth, frameHeight);
        main.post(() -> callback.onComplete(entity));
    }

    private void fail(ParseCompletion callback) {
        if (callback != null) {
            main.post(callback::onError);
        }
    }

    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("not an SVGA 2 movie");
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
