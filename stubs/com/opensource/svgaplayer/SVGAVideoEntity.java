// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): a parsed movie: size, frame rate, frame count, image bitmaps and sprite frames.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.opensource.svgaplayer.proto.MovieEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {

    private final MovieEntity movie;
    private final File cacheDir;
    private final int frameWidth;
    private final int frameHeight;
    private final Map<String, Bitmap> images = new HashMap<>();
    private boolean antiAlias = true;

    public SVGAVideoEntity(MovieEntity movie, File cacheDir, int frameWidth, int frameHeight) {
        this(movie, cacheDir, frameWidth, frameHeight, false);
    }

    public SVGAVideoEntity(MovieEntity movie, File cacheDir, int frameWidth, int frameHeight, boolean unused) {
        this.movie = movie;
        this.cacheDir = cacheDir;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Bitmaps are decoded at full size: unlike in SVGAPlayer, frameWidth and frameHeight are
        // kept but not used to sample them down, and no audio is loaded.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        for (Map.Entry<String, byte[]> e : movie.images.entrySet()) {
            Bitmap bmp = BitmapFactory.decodeByteArray(e.getValue(), 0, e.getValue().length, opts);
            if (bmp != null) {
                images.put(e.getKey(), bmp);
            }
        }
    }

    public boolean getAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public float getVideoWidth() {
        return movie.params.viewBoxWidth;
    }

    public float getVideoHeight() {
        return movie.params.viewBoxHeight;
    }

    public int getFPS() {
        return movie.params.fps;
    }

    public int getFrames() {
        return movie.params.frames;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public MovieEntity getMovieItem() {
        return movie;
    }

    Bitmap image(String key) {
        return images.get(key);
    }

    List<MovieEntity.SpriteEntity> sprites() {
        return movie.sprites;
    }
}
