/*
 * Draws a bitmap tiled across its width and scaled to its height, and keeps it scrolling left for
 * as long as it is started. The constructor starts it right away. Each onDraw requests the next
 * frame, so the animation loops until stop().
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralbetec.jalnoren.plugin.world.R;

public class ScrollImageView extends View {

    /**
     * Horizontal shift of the first tile. It stays between -width and 0 after each frame's update.
     */
    private float offset = 0;

    private float speed;
    private boolean isStarted;

    private Bitmap bitmap;
    private final Rect src;
    private final RectF dst;
    private final Rect clipBounds = new Rect();

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollImageView, 0, 0);
        // Pixels moved per frame. The sign is ignored in onDraw, so the image always scrolls left.
        speed = a.getDimension(R.styleable.ScrollImageView_speed, 10.0f);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.world_game_arrow_left);

        src = new Rect();
        dst = new RectF();
        a.recycle();

        start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null || bitmap == null) {
            return;
        }
        canvas.getClipBounds(clipBounds);
        final float height = getHeight();

        // calculate the width according to aspect ratio
        final float width = ((float) getHeight() / bitmap.getHeight()) * bitmap.getWidth();

        // Example: a 20×40 bitmap in an 80 px tall view gives 40 px wide tiles. With offset -10,
        // they are drawn at -10, 30, 70…
        float start = offset;

        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dst.set(start, 0, start + width, height);

        // Tiles are added until they pass the visible width, leaving no gap on the right.
        while (dst.left < clipBounds.width()) {
            canvas.drawBitmap(bitmap, src, dst, null);
            dst.offset(width, 0);
        }

        if (isStarted && speed != 0) {
            // With speed 10 and width 40, the offset goes 0, -10, …, -40, -50, then wraps to -10,
            // so the loop is seamless.
            offset -= Math.abs(speed);
            if (offset < -width) {
                offset += width;
            }
            // Requests another frame, which keeps the scroll running without a separate animator.
            postInvalidateOnAnimation();
        }
    }

    public void setImageRes(int resId) {
        // Decodes the new image straight away. The tile width is recalculated from it on the next
        // draw.
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        invalidate();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isStarted) {
            postInvalidateOnAnimation();
        }
    }

    public void start() {
        if (!isStarted) {
            isStarted = true;
            postInvalidateOnAnimation();
        }
    }

    /**
     * Draws once more without scheduling a frame, freezing the tiles at their current offset.
     */
    public void stop() {
        if (isStarted) {
            isStarted = false;
            invalidate();
        }
    }

}
