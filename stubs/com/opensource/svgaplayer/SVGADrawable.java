// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): draws one frame of a movie: each sprite's image with its frame's layout, transform and alpha.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.opensource.svgaplayer.proto.MovieEntity;

public class SVGADrawable extends Drawable {

    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private int currentFrame;
    private boolean cleared;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    public boolean getCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        if (this.cleared != cleared) {
            this.cleared = cleared;
            invalidateSelf();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getVideoWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getVideoHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.getVideoWidth() <= 0 || videoItem.getVideoHeight() <= 0) {
            return;
        }
        Rect b = getBounds();
        float sx = b.width() / videoItem.getVideoWidth();
        float sy = b.height() / videoItem.getVideoHeight();
        // Every scale type other than FIT_XY gets one uniform fit pinned to the top left corner,
        // whereas SVGAPlayer handles each ScaleType, such as centering for FIT_CENTER and cropping
        // for CENTER_CROP.
        if (scaleType != ImageView.ScaleType.FIT_XY) {
            sx = sy = Math.min(sx, sy);
        }
        paint.setAntiAlias(videoItem.getAntiAlias());
        for (MovieEntity.SpriteEntity s : videoItem.sprites()) {
            if (currentFrame >= s.frames.size()) {
                continue;
            }
            MovieEntity.FrameEntity f = s.frames.get(currentFrame);
            // Only sprite bitmaps are drawn, and a .matte sprite is drawn as a plain image,
            // whereas SVGAPlayer also draws vector shapes and applies mattes as masks.
            Bitmap bmp = s.imageKey == null ? null : videoItem.image(s.imageKey.replace(".matte", ""));
            if (bmp == null || f.alpha <= 0 || f.width <= 0 || f.height <= 0) {
                continue;
            }
            matrix.reset();
            matrix.postScale(f.width / bmp.getWidth(), f.height / bmp.getHeight());
            matrix.postTranslate(f.x, f.y);
            matrix.postConcat(affine(f));
            matrix.postScale(sx, sy);
            matrix.postTranslate(b.left, b.top);
            paint.setAlpha((int) (f.alpha * 255));
            canvas.drawBitmap(bmp, matrix, paint);
        }
    }

    private static Matrix affine(MovieEntity.FrameEntity f) {
        Matrix m = new Matrix();
        m.setValues(new float[]{f.a, f.c, f.tx, f.b, f.d, f.ty, 0, 0, 1});
        return m;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
