/*
 * LinearLayout whose background is a bitmap tiled from the top-left corner over an opaque solid
 * color. The bitmap is loaded once in the constructor, drawn in onDraw and recycled when the view
 * leaves the window.
 */
package com.ralbetec.jalnoren.baseservice.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalnoren.R;
import com.jalnoren.utils.BitmapUtil;

public class RatioLinearLayout extends LinearLayout {

    private Bitmap background;

    public RatioLinearLayout(Context context) {
        this(context, null);
    }

    public RatioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    private void initBackground() {
        // ViewGroups skip onDraw by default; without this the tiling code never runs.
        setWillNotDraw(false);
        setBackgroundColor(0xff232323);
        setClickable(false);
        setFocusable(false);
        // If loading yields null, onDraw draws no tiles and only the solid color shows.
        background = BitmapUtil.getBitmapFromResId(getContext(), R.mipmap.game_bg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (background != null) {
            // The bitmap is loaded only in the constructor, so a view attached again after this
            // shows just the solid color.
            background.recycle();
            background = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            int bgWidth = background.getWidth();
            int bgHeight = background.getHeight();
            // One extra tile per axis covers the remainder: width 1080 with 256-pixel tiles gives
            // 1080 / 256 + 1 = 5 columns, spanning 1280 pixels, with the last one clipped by the
            // canvas.
            int xCount = getMeasuredWidth() / bgWidth + 1;
            int yCount = getMeasuredHeight() / bgHeight + 1;
            for (int j = 0; j < yCount; j++) {
                for (int i = 0; i < xCount; i++) {
                    canvas.drawBitmap(background, bgWidth * i, bgHeight * j, null);
                }
            }
        }
    }
}
