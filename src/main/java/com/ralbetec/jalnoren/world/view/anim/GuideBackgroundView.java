/*
 * Draws a translucent dark overlay across the whole view with one rounded-rectangle hole cut out,
 * so a guide can spotlight a target. onDraw fills an offscreen layer with the shadow color, then
 * draws the focus rectangle, widened by the stored margins, with a paint whose CLEAR transfer mode
 * erases those pixels. The focus bounds are either given in pixels or measured from a target view
 * once its layout completes, and both paths store the bounds and request a redraw. An optional
 * blur softens the edge of the hole.
 */
package com.ralbetec.jalnoren.world.view.anim;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

public class GuideBackgroundView extends View {

    private PorterDuffXfermode porterDuffXfermode;
    private Paint paint;
    private int focusLeft;
    private int focusTop;
    private int focusRight;
    private int focusBottom;
    /**
     * ARGB black with alpha 0xbf, so the overlay is mostly but not fully opaque.
     */
    private int shadowColor = 0xbf000000;
    private int focusSize = 0;
    private int focusCorner = 0;

    /**
     * Extra margin around the focus rectangle, applied only when drawing; kept apart from the
     * View's own padding because setPadding below does not call super.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int paddingTop;

    public GuideBackgroundView(Context context) {
        super(context);
        init();
    }


    public GuideBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // A plain View skips onDraw by default, so without this the overlay would never be
        // painted.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer makes CLEAR erase only the shadow drawn into it, instead of punching
        // through whatever the canvas already held beneath this view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(shadowColor);
        // Example: focus from x 100 to 300 with left and right margins of 10 clears x from 90 to
        // 310.
        canvas.drawRoundRect(focusLeft - paddingLeft, focusTop - paddingTop, focusRight + paddingRight, focusBottom + paddingBottom, focusCorner, focusCorner, paint);
        if (count > 0) {
            canvas.restoreToCount(count);
        }
    }

    /**
     * 设置显示区域的形状、定位、大小
     *
     * @param focusLeft   left位置
     * @param focusTop    top位置
     * @param focusRight  right位置
     * @param focusBottom bottom位置
     */
    public void setFocusPosition(int focusCorner, int focusLeft, int focusTop, int focusRight, int focusBottom) {
        this.focusCorner = focusCorner;
        this.focusLeft = focusLeft;
        this.focusTop = focusTop;
        this.focusRight = focusRight;
        this.focusBottom = focusBottom;
        // postInvalidate lets this be called from a non-UI thread, such as the layout callback
        // below.
        postInvalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.paddingTop = top;
    }

    public void setFocusPosition(int focusCorner, View targetView) {
        // Waits for the target's next global layout so its size and location are known; the
        // listener removes itself, so it runs once.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] loc = new int[2];
                // Window-relative coordinates, so the hole lines up with the target only when this
                // view's origin sits at the window's origin.
                targetView.getLocationInWindow(loc);
                int x = loc[0] + targetView.getWidth() / 2;
                int y = loc[1] + targetView.getHeight() / 2;
                // Adding and then subtracting half the size gives back the raw location: with
                // loc[0] 40 and width 101, x is 90 and l is 40 again.
                int l = x - targetView.getWidth() / 2;
                int t = y - targetView.getHeight() / 2;
                setFocusPosition(focusCorner, l, t, l + targetView.getWidth(), t + targetView.getHeight());
            }
        });
    }

    public void setBlur(final int blur){
        // The radius is in pixels, and NORMAL blurs both sides of the hole's edge, so the cleared
        // area fades into the shadow.
        paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
    }
}
