/*
 * Loads bitmaps from resources, files and assets, writes scaled copies as PNG, and sets a matrix
 * on an ImageView so a drawable covers the view or fills a fixed height, with the overflow placed
 * by gravity. Both public scaleImage methods share one private path: readBitmap turns an
 * undecodable file into an IOException, the private scaleImage rejects non-positive sizes, scales
 * through scale with recycling and writes the PNG. The matrix methods wait one post when the view
 * has no size yet, then both end in applyMatrix.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.jalnoren.helper.BBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap loading, scaling and the crop matrices that place a background in an ImageView.
 */
public class BitmapUtil {

    public static Bitmap getBitmapFromResId(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap getBitmapFromPath(String path) {
        // Checks existence first so a missing file gives null without a decode attempt.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromAssets(String path) {
        try (InputStream in = BBHelper.getAppContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing asset throws IOException and gives null.
            e.printStackTrace();
            return null;
        }
    }

    /** The bitmap at the new size; the source is recycled when recycle is set. */
    public static Bitmap scale(Bitmap src, int newWidth, int newHeight, boolean recycle) {
        if (src == null || newWidth <= 0 || newHeight <= 0) {
            // A null source or a non-positive size returns the source unchanged and recycles
            // nothing.
            return src;
        }
        Bitmap result = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        // createScaledBitmap may return the source itself when the size is unchanged; the check
        // keeps that bitmap from being recycled.
        if (recycle && result != src && !src.isRecycled()) {
            src.recycle();
        }
        return result;
    }

    /** Writes the image at pathIn scaled by the factor as a PNG at pathOut. */
    public static void scaleImage(Context context, String pathIn, String pathOut, float scale) throws IOException {
        Bitmap src = readBitmap(pathIn);
        // E.g. 400×300 at 0.5 gives 200×150; a factor so small that a side rounds to 0 throws from
        // the size check.
        scaleImage(context, src, pathOut, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale));
    }

    /** Writes the image at pathIn at the given size as a PNG at pathOut. */
    public static void scaleImage(Context context, String pathIn, String pathOut, int width, int height) throws IOException {
        scaleImage(context, readBitmap(pathIn), pathOut, width, height);
    }

    private static Bitmap readBitmap(String path) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            throw new IOException("not an image: " + path);
        }
        return src;
    }

    private static void scaleImage(Context context, Bitmap src, String pathOut, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            throw new IOException("bad size " + width + "x" + height);
        }
        // The decoded source is recycled once the scaled copy exists.
        Bitmap out = scale(src, width, height, true);
        File file = new File(pathOut);
        if (file.getParentFile() != null) {
            // If the folder still cannot be made, opening the stream throws.
            file.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            out.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /**
     * Scales the drawable to cover the view and aligns the overflow by gravity (LEFT, RIGHT,
     * TOP, BOTTOM or CENTER).
     */
    public static void setImageMatrix(ImageView imageView, int drawableWidth, int drawableHeight, int gravity) {
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            // Before layout the size is 0; one retry runs after the next post and gives up if the
            // view is still unmeasured.
            imageView.post(() -> {
                if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                    setImageMatrix(imageView, drawableWidth, drawableHeight, gravity);
                }
            });
            return;
        }
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        // Cover scale: view 1080×1920 and drawable 1000×1000 give max(1.08, 1.92) = 1.92, drawn
        // 1920×1920, so the width overflows.
        float scale = Math.max(viewWidth * 1f / drawableWidth, viewHeight * 1f / drawableHeight);
        applyMatrix(imageView, scale, viewWidth, viewHeight, drawableWidth, drawableHeight, gravity);
    }

    /**
     * Scales the drawable to the given height and aligns it by gravity across the width
     * (Integer.MIN_VALUE width means the view's width).
     */
    public static void setImageMatrixFixedHeight(ImageView imageView, int width, int height,
                                                 int drawableWidth, int drawableHeight, int gravity) {
        int viewWidth = width == Integer.MIN_VALUE ? imageView.getWidth() : width;
        // Only the Integer.MIN_VALUE sentinel waits for layout; an explicit width is used as
        // given.
        if (viewWidth == 0 && width == Integer.MIN_VALUE) {
            imageView.post(() -> {
                if (imageView.getWidth() > 0) {
                    setImageMatrixFixedHeight(imageView, width, height, drawableWidth, drawableHeight, gravity);
                }
            });
            return;
        }
        if (drawableWidth <= 0 || drawableHeight <= 0 || height <= 0) {
            return;
        }
        // E.g. height 600 over a 1200 px drawable gives 0.5; the width is not fitted and may
        // overflow or fall short.
        float scale = height * 1f / drawableHeight;
        applyMatrix(imageView, scale, viewWidth, height, drawableWidth, drawableHeight, gravity);
    }

    private static void applyMatrix(ImageView imageView, float scale, int viewWidth, int viewHeight,
                                    int drawableWidth, int drawableHeight, int gravity) {
        // Negative dx or dy is overflow. With dx −840, LEFT gives 0, RIGHT −840 and anything else
        // −420.
        float dx = viewWidth - drawableWidth * scale;
        float dy = viewHeight - drawableHeight * scale;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float tx = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? dx : dx / 2;
        float ty = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? dy : dy / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
        // The view applies the matrix only with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }
}
