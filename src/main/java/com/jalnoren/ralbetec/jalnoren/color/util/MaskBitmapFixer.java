/*
 * Cleans a mask bitmap by replacing single pixels that differ from both neighbours along an axis
 * with the nearer neighbour's colour. fix copies the bitmap into a shared row-major pixel array,
 * runs a vertical pass and then a horizontal pass over it, and writes the result into the copy.
 * Each pass first plans a direction for every pixel, then copies colours in a second loop.
 */
package com.jalnoren.ralbetec.jalnoren.color.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 描述：修复上色
 */
public class MaskBitmapFixer {
    /**
     * Row-major ARGB pixels of the bitmap being fixed; fix overwrites this and both sizes on each
     * call, so one instance handles one bitmap at a time.
     */
    private int[] maskPixels;
    private int width;
    private int height;

    /**
     * Per-pixel plan for a pass: direction 0 top, 1 right, 2 bottom, 3 left, and -1 meaning leave
     * the pixel as it is.
     */
    static class PixelInfo {
        int originalColor;
        int posX;
        int posY;
        int direction = -1;
    }

    private boolean isPointValid(int x, int y) {
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    /**
     * Index is y * width + x, e.g. width 4 and point (1, 2) give index 9; callers must check the
     * point first.
     */
    private int getColor(int x, int y) {
        return maskPixels[y * width + x];
    }

    private void fixPointHorizontal() {
        int arrLen = maskPixels.length;
        // A null slot marks a pixel that already matches a neighbour, and the second loop skips
        // it.
        PixelInfo[] pixels = new PixelInfo[arrLen];

        for (int i = 0; i < arrLen; i++) {
            PixelInfo pixelInfo = new PixelInfo();
            pixelInfo.posX = i % width;
            pixelInfo.posY = i / width;
            pixelInfo.originalColor = maskPixels[i];

            // 图像最边缘的像素暂不处理
            if (!isPointValid(pixelInfo.posX - 1, pixelInfo.posY)
                    || !isPointValid(pixelInfo.posX + 1, pixelInfo.posY)) {
                // Pixels in the first or last column are stored with direction -1, so a
                // one-pixel-wide image is never changed by this pass.
                pixels[i] = pixelInfo;
                continue;
            }

            // 根据周围的颜色值计算出正确的颜色值
            int leftColor = getColor(pixelInfo.posX - 1, pixelInfo.posY);
            int rightColor = getColor(pixelInfo.posX + 1, pixelInfo.posY);

            // 若两边的颜色有一个是相同的，则不需要重新计算
            if (leftColor == pixelInfo.originalColor || rightColor == pixelInfo.originalColor) {
                continue;
            }

            // 取两边相差RGB总和较小的，作为更新的参照颜色
            int leftR = Color.red(leftColor);
            int rightR = Color.red(rightColor);
            int leftG = Color.green(leftColor);
            int rightG = Color.green(rightColor);
            int leftB = Color.blue(leftColor);
            int rightB = Color.blue(rightColor);
            int originalR = Color.red(pixelInfo.originalColor);
            int originalG = Color.green(pixelInfo.originalColor);
            int originalB = Color.blue(pixelInfo.originalColor);
            int leftDiff = Math.abs(leftR + leftG + leftB - originalR - originalG - originalB);
            int rightDiff = Math.abs(rightR + rightG + rightB - originalR - originalG - originalB);
            // Sums of R, G and B are compared and alpha is ignored; e.g. left (10,10,10) sum 30,
            // original (100,0,0) sum 100, right (200,200,200) sum 600 give diffs 70 and 500, so
            // the left colour is taken. On a tie the right colour wins.
            pixelInfo.direction = leftDiff < rightDiff ? 3 : 1; // 3 left, 1 right
            pixels[i] = pixelInfo;
        }

        // Reads the live array, so a left neighbour replaced earlier in this loop passes on its
        // new colour rather than its original one.
        for (int i = 0; i < arrLen; i++) {
            PixelInfo pixelInfo = pixels[i];
            if (pixelInfo == null) {
                continue;
            }
            if (pixelInfo.direction < 0) {
                continue;
            }
            // Position is recomputed from the index; the stored posX and posY are not read here.
            int posX = i % width;
            int posY = i / width;

            if (pixelInfo.direction == 0) {
                // top
                posY--;
            } else if (pixelInfo.direction == 1) {
                // right
                posX++;
            } else if (pixelInfo.direction == 2) {
                // bottom
                posY++;
            } else if (pixelInfo.direction == 3) {
                // left
                posX--;
            }

            // 更新当前像素
            maskPixels[i] = getColor(posX, posY);
        }
    }

    /**
     * Same two-loop scheme as the horizontal pass but along columns: first and last rows are left
     * alone and a tie picks the bottom colour.
     */
    private void fixPointVertical() {
        int arrLen = maskPixels.length;
        PixelInfo[] pixels = new PixelInfo[arrLen];

        for (int i = 0; i < arrLen; i++) {
            PixelInfo pixelInfo = new PixelInfo();
            pixelInfo.posX = i % width;
            pixelInfo.posY = i / width;
            pixelInfo.originalColor = maskPixels[i];

            // 图像最边缘的像素暂不处理
            if (!isPointValid(pixelInfo.posX, pixelInfo.posY - 1)
                    || !isPointValid(pixelInfo.posX, pixelInfo.posY + 1)) {
                pixels[i] = pixelInfo;
                continue;
            }

            int topColor = getColor(pixelInfo.posX, pixelInfo.posY - 1);
            int bottomColor = getColor(pixelInfo.posX, pixelInfo.posY + 1);

            // 若两边的颜色有一个是相同的，则不需要重新计算
            if (topColor == pixelInfo.originalColor || bottomColor == pixelInfo.originalColor) {
                continue;
            }

            // 取两边相差RGB总和较小的，作为更新的参照颜色
            int topR = Color.red(topColor);
            int bottomR = Color.red(bottomColor);
            int topG = Color.green(topColor);
            int bottomG = Color.green(bottomColor);
            int topB = Color.blue(topColor);
            int bottomB = Color.blue(bottomColor);
            int originalR = Color.red(pixelInfo.originalColor);
            int originalG = Color.green(pixelInfo.originalColor);
            int originalB = Color.blue(pixelInfo.originalColor);
            int topDiff = Math.abs(topR + topG + topB - originalR - originalG - originalB);
            int bottomDiff = Math.abs(bottomR + bottomG + bottomB - originalR - originalG - originalB);
            pixelInfo.direction = topDiff < bottomDiff ? 0 : 2; // 0 top, 2 bottom
            pixels[i] = pixelInfo;
        }

        // As in the horizontal pass, a top neighbour changed earlier in this loop supplies its
        // updated colour.
        for (int i = 0; i < arrLen; i++) {
            PixelInfo pixelInfo = pixels[i];
            if (pixelInfo == null) {
                continue;
            }
            if (pixelInfo.direction < 0) {
                continue;
            }
            int posX = i % width;
            int posY = i / width;

            if (pixelInfo.direction == 0) {
                // top
                posY--;
            } else if (pixelInfo.direction == 1) {
                // right
                posX++;
            } else if (pixelInfo.direction == 2) {
                // bottom
                posY++;
            } else if (pixelInfo.direction == 3) {
                // left
                posX--;
            }

            maskPixels[i] = getColor(posX, posY);
        }
    }

    /**
     * Returns a new ARGB_8888 copy and only reads the input bitmap. Vertical runs first, so the
     * horizontal pass compares against colours the vertical pass has already replaced.
     */
    public Bitmap fix(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        maskPixels = new int[width * height];

        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mutableBitmap.getPixels(maskPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        fixPointVertical();
        fixPointHorizontal();
        mutableBitmap.setPixels(maskPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return mutableBitmap;
    }
}
