/*
 * Draws a bitmap stretched nine-patch style into its bounds. The source is cut into a grid of
 * fixed and stretchable cells from the chunk's x and y divs, each cell gets a destination size,
 * and the result is rendered once into a bitmap of the bounds size, which draw then only copies.
 * Setting a source or changing size cancels the pending task and starts a new one via
 * ThreadManager.run. handleDrawData runs there, synchronized over the shared grid and ratio
 * fields, and posts invalidateSelf back through HandlerUtil. Lengths pass through a unit that
 * AutoLayout gives for unitKey, so a key given to setScaleType applies from the next render on.
 */
package com.ralbetec.jalnoren.autolayout.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.autolayout.helper.NinePatchChunk;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.jalnoren.managers.threadmanager.TaskDisposable;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：NinePatchDrawable
 * 描述：图形绘制类
 */
public class NinePatchDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap srcBitmap;
    private NinePatchChunk ninePatchChunk;
    /**
     * Output pre-rendered at the last laid-out size; while null, nothing is drawn.
     */
    private Bitmap drawBitmap;
    private String unitKey;
    /**
     * Id of the current source, or -1 when there is none or a bitmap was set directly;
     * setNinePatchBitmap(int) compares against it to skip a repeated id.
     */
    private int resId = -1;
    /**
     * Factors applied to source lengths before unit conversion. A stretch ratio of -1 hides that
     * axis's stretch cells because the fixed cells alone fill or exceed the bounds.
     */
    private float xStaticRatio = 1;
    private float xStretchRatio = 1;
    private float yStaticRatio = 1;
    private float yStretchRatio = 1;
    /**
     * Grid of cells, one inner list per row from top to bottom. It is built once per source and
     * reused across size changes; only destRect and visible are rewritten.
     */
    private final List<List<DrawRect>> drawRectList = new ArrayList<>();
    /**
     * Output pixels per source pixel for unitKey, fetched again on every render.
     */
    private float unit = 0;
    private final Rect drawRect = new Rect();
    /**
     * Size of the last bounds handled, so a move that keeps width and height does not trigger a
     * new render.
     */
    private Rect boundRect = new Rect();
    /**
     * Pending background render; cancelled before a newer one is started.
     */
    private TaskDisposable dataTaskDisposable;

    @Override
    public void draw(Canvas canvas) {
        if (drawBitmap == null) {
            return;
        }

        int width = getBounds().width();
        int height = getBounds().height();
        if (width == 0 || height == 0) {
            return;
        }
        // drawBitmap already has the bounds size, so this copy is normally 1:1. If the size
        // changed since the render, the old image is scaled to fit until the new one is posted.
        drawRect.set(0, 0, width, height);
        canvas.drawBitmap(drawBitmap, null, drawRect, paint);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        if (srcBitmap == null || ninePatchChunk == null) {
            return;
        }
        if (bounds.width() == boundRect.width() && bounds.height() == boundRect.height()) {
            return; //与上次的尺寸一致，避免做无效的skip
        }
        // Stored before the zero check, so a zero size is remembered and an identical later zero
        // size is skipped as well.
        boundRect.set(bounds);
        int width = bounds.width();
        int height = bounds.height();
        if (width == 0 || height == 0) {
            return;
        }
        if (dataTaskDisposable != null) {
            dataTaskDisposable.cancel();
        }
        // The else branch passes isSizeChange true, which keeps the current source and cached grid
        // and only recomputes destination sizes and the output bitmap.
        dataTaskDisposable = ThreadManager.run(() -> {
            if (srcBitmap == null && resId != -1) {
                Bitmap bitmap = getBitmapFromResId(BBHelper.getAppContext(), resId);
                if (bitmap != null) {
                    NinePatchChunk chunk = NinePatchChunk.createChunkFromBitmap(bitmap);
                    handleDrawData(bitmap, chunk, bounds, false);
                }
            } else {
                handleDrawData(null, null, bounds, true);
            }
        });
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    /**
     * 设置图片
     * 传入bitmap可直接读取是否存在ninepatch数据
     */
    public void setNinePatchBitmap(Bitmap bitmap) {
        // Only the same instance is ignored; a different bitmap with equal pixels is processed
        // again.
        if (srcBitmap == bitmap) {
            return;
        }
        // Clearing resId makes a later call with the previous id reload it instead of being
        // skipped.
        resId = -1;
        if (dataTaskDisposable != null) {
            dataTaskDisposable.cancel();
        }

        if (bitmap != null) {
            // The chunk is parsed off the calling thread; until the task finishes, the previous
            // drawBitmap keeps showing.
            dataTaskDisposable = ThreadManager.run(() -> {
                NinePatchChunk chunk = NinePatchChunk.createChunkFromBitmap(bitmap);
                handleDrawData(bitmap, chunk, getBounds(), false);
            });
        } else {
            // A null bitmap clears source, chunk and grid on the calling thread and blanks the
            // drawable at once.
            handleDrawData(null, null, getBounds(), false);
            this.drawBitmap = null;
            invalidateSelf();
        }
    }

    @Deprecated
    public void setNinePatchBitmap(Context context, int resId) {
        setNinePatchBitmap(resId);
    }

    /**
     * 传入resId 自动更新图片
     */
    public void setNinePatchBitmap(int resId) {
        // Passing the id already set, including -1 twice, does nothing.
        if (this.resId == resId) {
            return;
        }
        this.resId = resId;
        if (dataTaskDisposable != null) {
            dataTaskDisposable.cancel();
        }

        if (resId != -1) {
            dataTaskDisposable = ThreadManager.run(() -> {
                // Uses the application context; if decoding fails, the previous image stays in
                // place.
                Bitmap bitmap = getBitmapFromResId(BBHelper.getAppContext(), resId);
                if (bitmap != null) {
                    NinePatchChunk chunk = NinePatchChunk.createChunkFromBitmap(bitmap);
                    handleDrawData(bitmap, chunk, getBounds(), false);
                }
            });
        } else {
            handleDrawData(null, null, getBounds(), false);
            this.drawBitmap = null;
            invalidateSelf();
        }
    }

    /**
     * Takes the divs as given instead of reading them from the bitmap. A null list becomes empty,
     * so that axis has no stretch cells and is scaled as a whole.
     */
    public void setNinePatchBitmap(Bitmap bitmap, ArrayList<NinePatchChunk.Div> xDivs, ArrayList<NinePatchChunk.Div> yDivs) {
        if (this.srcBitmap == bitmap) {
            return;
        }
        resId = -1;
        if (dataTaskDisposable != null) {
            dataTaskDisposable.cancel();
        }
        if (bitmap != null) {
            dataTaskDisposable = ThreadManager.run(() -> {
                NinePatchChunk ninePatchChunk = new NinePatchChunk();
                if (xDivs != null) {
                    ninePatchChunk.xDivs = xDivs;
                } else {
                    ninePatchChunk.xDivs = new ArrayList<>();
                }
                if (yDivs != null) {
                    ninePatchChunk.yDivs = yDivs;
                } else {
                    ninePatchChunk.yDivs = new ArrayList<>();
                }
                handleDrawData(bitmap, ninePatchChunk, getBounds(), false);
            });
        } else {
            handleDrawData(null, null, getBounds(), false);
            this.drawBitmap = null;
            invalidateSelf();
        }
    }

    /**
     * Returns null for -1 or on any exception while opening or decoding; the stream is closed in
     * every case.
     */
    private Bitmap getBitmapFromResId(Context context, int resId) {
        if (resId == -1) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized so overlapping tasks do not rebuild or read drawRectList and the ratios
     * together. A new source (isSizeChange false) resets grid and ratios first; a size change
     * keeps them. The source grid is therefore built only while the list is empty.
     */
    private synchronized void handleDrawData(Bitmap srcBitmap, NinePatchChunk ninePatchChunk, Rect bound, boolean isSizeChange) {
        boundRect.set(bound);
        if (!isSizeChange) {
            reset();
            this.srcBitmap = srcBitmap;
            this.ninePatchChunk = ninePatchChunk;
        }
        // With no source or chunk, drawBitmap is left as it was; the setters clear it themselves
        // for null input.
        if (this.srcBitmap == null || this.ninePatchChunk == null) {
            return;
        }

        int width = bound.width();
        int height = bound.height();
        if (width == 0 || height == 0) {
            return;
        }

        if (drawRectList.isEmpty()) {
            handleSrcData(); //剪裁数据
        }

        // unit has to be current before the ratio methods run, since they convert source lengths
        // with it.
        unit = AutoLayout.getUnitSize(unitKey);
        handleXRatioData(width);
        handleYRatioData(height);
        handleDstData(); //目标数据

        if (drawRectList.isEmpty()) {
            return;
        }

        // 剪裁原始图片
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // Hidden cells are skipped, and handleDstData does not advance past them, so the fixed
        // cells abut and fill the compressed width or height.
        for (List<DrawRect> rects : drawRectList) {
            for (DrawRect rect : rects) {
                if (!rect.visible) {
                    continue;
                }
                canvas.drawBitmap(this.srcBitmap, rect.sourceRect, rect.destRect, paint);
            }
        }
        this.drawBitmap = target;
        HandlerUtil.post(this::invalidateSelf);
    }

    /**
     * Lays out cells left to right and rows top to bottom, each visible cell sized as its source
     * length times the axis ratio through unit2Px. A row takes its height from its first visible
     * cell. A row with no visible cell leaves fromY unchanged and so takes no space.
     */
    private void handleDstData() {
        if (ninePatchChunk == null || drawRectList.isEmpty()) {
            return;
        }
        int fromY = 0;
        int fromX;
        int toX;
        int toY;
        for (List<DrawRect> rects : drawRectList) {
            fromX = 0;
            toY = 0;
            for (DrawRect rect : rects) {
                if ((rect.stretchX && xStretchRatio <= 0) || (rect.stretchY && yStretchRatio <= 0)) {
                    rect.visible = false; // 不显示
                    continue;
                }
                rect.visible = true;
                toX = fromX + (rect.stretchX ? unit2Px(rect.sourceRect.width() * xStretchRatio) : unit2Px(rect.sourceRect.width() * xStaticRatio));
                if (toY == 0) {
                    toY = fromY + (rect.stretchY ? unit2Px(rect.sourceRect.height() * yStretchRatio) : unit2Px(rect.sourceRect.height() * yStaticRatio));
                }
                rect.destRect.left = fromX;
                rect.destRect.top = fromY;
                rect.destRect.right = toX;
                rect.destRect.bottom = toY;
                fromX = toX;
            }
            if (toY != 0) {
                fromY = toY;
            }
        }
    }

    /**
     * Cuts the source into rows. Each y div yields a fixed band from the previous stop to its
     * start plus its own stretch band, and a final fixed band lies below the last div. With x
     * divs, each band is split into a fixed gap before every div, the div's stretch column, and a
     * trailing fixed column. Divs are read in list order as ascending, non-overlapping ranges.
     * Example: a 30×30 source with both divs 10..20 gives three rows of three cells, the centre
     * one stretching both ways.
     */
    private void handleSrcData() {
        if (srcBitmap == null || ninePatchChunk == null) {
            return;
        }
        List<NinePatchChunk.Div> xDivs = ninePatchChunk.xDivs;
        List<NinePatchChunk.Div> yDivs = ninePatchChunk.yDivs;
        int xSize = xDivs.size();
        int ySize = yDivs.size();
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        int fromY = 0;
        for (int i = 0; i < ySize; i++) {
            NinePatchChunk.Div yDiv = yDivs.get(i);
            int toY = yDiv.start;
            int bottom = yDiv.stop;
            // Without x divs each band is one full-width cell, and the fixed band above a div is
            // added only when it has height.
            if (xSize == 0) {
                if (fromY < toY) { //判断空隙
                    List<DrawRect> rects = new ArrayList<>();
                    rects.add(new DrawRect(false, false, 0, fromY, width, toY));
                    drawRectList.add(rects);
                }
                List<DrawRect> rects = new ArrayList<>();
                rects.add(new DrawRect(false, true, 0, toY, width, bottom));
                drawRectList.add(rects);
            } else {
                List<DrawRect> rects = new ArrayList<>();
                List<DrawRect> rowRects = new ArrayList<>();
                int fromX = 0;
                for (int j = 0; j < xSize; j++) {
                    NinePatchChunk.Div xDiv = xDivs.get(j);
                    int outX = xDiv.start;
                    int right = xDiv.stop;
                    if (fromX < outX) { //判断空隙
                        rects.add(new DrawRect(false, false, fromX, fromY, outX, toY));
                        rowRects.add(new DrawRect(false, true, fromX, toY, outX, bottom));
                    }
                    rects.add(new DrawRect(true, false, outX, fromY, right, toY));
                    rowRects.add(new DrawRect(true, true, outX, toY, right, bottom));
                    // Only after the last x div, and only if it stops short of the right edge, is
                    // a trailing fixed column added.
                    if (j == xSize - 1 && right < width) {
                        rects.add(new DrawRect(false, false, right, fromY, width, toY));
                        rowRects.add(new DrawRect(false, true, right, toY, width, bottom));
                    }
                    fromX = right;
                }
                drawRectList.add(rects);
                drawRectList.add(rowRects);
            }
            fromY = bottom;
        }

        // The band below the last y div has no stretchY cells; with no y divs fromY is still 0, so
        // this single band covers the whole height.
        if (fromY < height) {
            if (xSize == 0) {
                List<DrawRect> rects = new ArrayList<>();
                rects.add(new DrawRect(false, false, 0, fromY, width, height));
                drawRectList.add(rects);
            } else {
                List<DrawRect> rects = new ArrayList<>();
                int fromX = 0;
                for (int j = 0; j < xSize; j++) {
                    NinePatchChunk.Div xDiv = xDivs.get(j);
                    int outX = xDiv.start;
                    int right = xDiv.stop;
                    if (fromX < outX) { //判断空隙
                        rects.add(new DrawRect(false, false, fromX, fromY, outX, height));
                    }
                    rects.add(new DrawRect(true, false, outX, fromY, right, height));
                    if (j == xSize - 1 && right < width) {
                        rects.add(new DrawRect(false, false, right, fromY, width, height));
                    }
                    fromX = right;
                }
                drawRectList.add(rects);
            }
        }
    }

    /**
     * Fixed columns cost their source width times unit, and whatever is left of the bounds goes to
     * the stretch columns. Example: with unit 2, a 30-pixel-wide source and one div 10..20, the
     * fixed part is 20, i.e. 40 px. At width 100 that leaves 60, so xStretchRatio is 60/20 = 3 and
     * the columns are 20, 60 and 20 px. At width 30 the remainder is -10, so stretch is hidden and
     * xStaticRatio 30/40 = 0.75 makes each fixed column 15 px.
     */
    private void handleXRatioData(int width) {
        int drawWidth = srcBitmap.getWidth();
        if (ninePatchChunk.xDivs.isEmpty()) {
            // With no x divs one ratio scales the whole width; width 90, a 30-pixel source and
            // unit 2 give 1.5.
            xStaticRatio = width / getUnitSize(srcBitmap.getWidth());
        } else {
            int stretchWidth = 0;
            for (NinePatchChunk.Div div : ninePatchChunk.xDivs) {
                stretchWidth += div.stop - div.start;
            }
            float size = drawWidth - stretchWidth;
            float realSize = getUnitSize(size);
            float stretchSize = width - realSize;
            if (stretchSize <= 0) {//比例太小了，无法显示拉伸部分
                //不显示拉伸部分， 横向按比例压缩
                xStretchRatio = -1;
                xStaticRatio = width * 1.0f / realSize;
            } else {
                xStretchRatio = stretchSize / getUnitSize(stretchWidth);
                xStaticRatio = 1;
            }
        }
    }

    /**
     * Same computation as handleXRatioData for the vertical axis, applied to row heights.
     */
    private void handleYRatioData(int height) {
        int drawHeight = srcBitmap.getHeight();
        if (ninePatchChunk.yDivs.isEmpty()) {
            yStaticRatio = height / getUnitSize(srcBitmap.getHeight());
        } else {
            int stretchHeight = 0;
            for (NinePatchChunk.Div div : ninePatchChunk.yDivs) {
                stretchHeight += div.stop - div.start;
            }
            float size = drawHeight - stretchHeight;
            float realSize = getUnitSize(size);
            float stretchSize = height - realSize; //要拉伸的大小
            if (stretchSize <= 0) {//比例太小了，无法显示拉伸部分, 纵向按比例压缩
                yStretchRatio = -1;
                yStaticRatio = height / realSize;
            } else {
                yStretchRatio = stretchSize / getUnitSize(stretchHeight);
                yStaticRatio = 1;
            }
        }
    }

    /**
     * Runs only when a new source is adopted; emptying the grid makes handleSrcData rebuild it for
     * the new divs.
     */
    private void reset() {
        drawRectList.clear();
        xStaticRatio = 1;
        xStretchRatio = 1;
        yStaticRatio = 1;
        yStretchRatio = 1;
    }

    /**
     * Stores the key only; the matching unit is read at the next render, which a source or size
     * change triggers.
     */
    public void setScaleType(String unitKey) {
        this.unitKey = unitKey;
    }

    /**
     * 根据当前的宽高转换成尺寸大小
     */
    private float getUnitSize(float size) {
        // Turns a length in source pixels into output pixels.
        return size * unit;
    }

    /**
     * 根据当前的宽高转换成尺寸大小
     */
    private int unit2Px(float unitValue) {
        // Same conversion as getUnitSize, made an integer by LayoutUtil.float2Int for use as a
        // destRect edge.
        return LayoutUtil.float2Int(unitValue * unit);
    }

    /**
     * 绘制矩形，分为拉伸矩形和静止矩形
     */
    private static class DrawRect {

        boolean stretchX; //X方向是否拉伸
        boolean stretchY; //Y方向是否拉伸
        /**
         * sourceRect is fixed at construction in source pixels; handleDstData rewrites destRect on
         * every layout.
         */
        Rect sourceRect = new Rect();
        Rect destRect = new Rect();
        /**
         * Set false when the cell stretches along an axis whose ratio is -1; drawing skips it and
         * the next cell takes its position.
         */
        boolean visible = true; //是否显示

        public DrawRect(boolean stretchX, boolean stretchY, int left, int top, int right, int bottom) {
            this.stretchX = stretchX;
            this.stretchY = stretchY;
            this.sourceRect.set(left, top, right, bottom);
        }
    }

}
