/*
 * Shrinks the bitmap to an eighth of the target size on each side, averages each pixel over a 7x7
 * window, then stretches the result back to the target size. Blurring the small copy touches only
 * 1/64 of the pixels.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.graphics.Bitmap;

/**
 * A blurred background from an ad image: scaled down, box-blurred, scaled up to the view size.
 */
public class ImageBlurUtil {
    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    public static Bitmap blurBitmap(Bitmap source, int width, int height) {
        if (source == null) return null;
        // A non-positive target size falls back to the source size. For example, width 0 on a
        // 720-wide source gives 720, and then 90 for the small copy.
        int w = Math.max(1, width > 0 ? width : source.getWidth());
        int h = Math.max(1, height > 0 ? height : source.getHeight());
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / SCALE), Math.max(1, h / SCALE), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        boxBlur(small, RADIUS);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }

    private static void boxBlur(Bitmap bmp, int r) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        int[] out = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    // Neighbours past an edge are clamped to the edge pixel, so every window
                    // counts (2r+1)^2 = 49 samples.
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int c = px[yy * w + xx];
                        a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        bmp.setPixels(out, 0, w, 0, 0, w, h);
    }
}
