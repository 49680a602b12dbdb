/*
 * Draws a dark overlay that fades in while a rounded, fully transparent hole shrinks onto a target
 * rectangle, and reports taps on that target. The view-based setFocusPosition waits for one layout
 * pass of the target view. It then builds a focusSize square centred on the view's window position
 * and passes it to the coordinate-based overload. That overload stores the bounds, places a
 * transparent ImageView over them as the touch target, and runs a 300 ms animator. The animator
 * writes animProgress, which onDraw reads to set the overlay alpha and the hole size.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * 重点关注元素动画
 */
public class GuideBackgroundView extends FrameLayout {
    /**
     * Shared by every hole draw; its CLEAR mode turns drawn pixels transparent, and setBlur adds a
     * mask filter to it.
     */
    private Paint paint;

    /**
     * Only its RGB survives: onDraw rewrites the alpha every frame from animProgress.
     */
    private int shadowColor = 0x99000000;

    /**
     * Zero means onDraw draws only the overlay, with no layer and no hole.
     */
    private int focusSize = 0;

    /**
     * Target bounds, used both for the hole and for placing the touch target.
     */
    private int focusLeft;
    private int focusTop;
    private int focusRight;
    private int focusBottom;

    /**
     * A value above zero replaces the default half-width corner radius of the hole.
     */
    private float roundRadius = 0;

    //记录动画进度
    private float animProgress;

    //计算用的RectF
    private final RectF computeBoundRectF = new RectF();

    private PorterDuffXfermode porterDuffXfermode;

    /**
     * Touch target over the hole; each setFocusPosition call replaces it.
     */
    private ImageView placeHolderView;

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * Receives the touched placeholder and the raw screen coordinates of the press.
     */
    public interface OnGuideClickListener {
         void onClick(View view, float x, float y);
    }

    private OnGuideClickListener onGuideClickListener;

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

    public void setFocusPosition(int focusSize, View focusV, OnGuideClickListener onClickListener) {

        // The listener removes itself first, so the bounds are computed once, after the view has a
        // real size and position. Example: a view at window (100,200) sized 80x40 with focusSize
        // 60 has centre (140,220), giving the square 110,190,170,250.
        focusV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                focusV.getViewTreeObserver().removeOnGlobalLayoutListener(this);//避免重复调用
                int l=focusSize;
                int[] location = new int[2];//获取按钮在窗口中的坐标
                focusV.getLocationInWindow(location);
                int x = location[0] + focusV.getWidth()/2;
                int y = location[1] +focusV.getHeight()/2;
                x=x-l/2;
                y=y-l/2;
                setFocusPosition(l,x,y,x+l,y+l,onClickListener);
            }
        });
    }

    /**
     * Each call restarts the animation from progress 0 and replaces the touch target. Only the
     * sign of focusSize matters to drawing; the hole comes from l, t, r and b.
     */
    public void setFocusPosition(int focusSize, int l, int t, int r, int b, OnGuideClickListener onClickListener) {
        this.onGuideClickListener = onClickListener;
        this.focusSize = focusSize;
        this.focusLeft = l;
        this.focusTop = t;
        this.focusRight = r;
        this.focusBottom = b;

        computeBoundRectF.set(l, t, r, b);
        addAnimView();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(300);
        // Each frame stores the 0..1 fraction and schedules a redraw through postInvalidate.
        valueAnimator.addUpdateListener(animation -> {
            animProgress = animation.getAnimatedFraction();
            postInvalidate();
        });
        valueAnimator.start();
    }

    /**
     * The touch target extends dm (10 auto-layout units) past each side of the bounds. Example:
     * with dm 20, bounds 110..170 give a target 100 wide at x 90.
     */
    private void addAnimView() {
        if (placeHolderView != null) {
            removeView(placeHolderView);
        }
        int dm = (int) (AutoLayout.getUnitSize() * 10);
        int w = focusRight - focusLeft + dm * 2;
        int h = focusBottom - focusTop + dm * 2;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
        placeHolderView = new ImageView(getContext());
        placeHolderView.setX(focusLeft - dm);
        placeHolderView.setY(focusTop - dm);
        addView(placeHolderView, lp);
        placeHolderView.setOnTouchListener(new PlaceHolderTouchListener());
    }

    private void init() {
        // FrameLayout skips onDraw by default; without this no overlay is drawn.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制目标view

        int layCount = 0;

        // Drawing into an offscreen layer means CLEAR erases only the overlay just drawn, not
        // content already on the canvas beneath this view.
        if (focusSize > 0) {
            layCount = canvas.saveLayer(0, 0, getWidth()
                    , getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }

        int r = Color.red(shadowColor);
        int g = Color.green(shadowColor);
        int b = Color.blue(shadowColor);

        //绘制背景色，透明度随动画进度增至0x99
        shadowColor = Color.argb((int) (animProgress * 153), r, g, b);
        canvas.drawColor(shadowColor);

        if (focusSize > 0) {
            //中心点不变，需要挖洞
            float expandWidth = (focusRight - focusLeft) * (1 - animProgress);
            float l = focusLeft - expandWidth;
            float r2 = focusRight + expandWidth;
            float t = focusTop - expandWidth;
            float b2 = focusBottom + expandWidth;

            // By default the radius is half the current hole width, so a square target is drawn as
            // a circle.
            float cornerSize = (r2 - l) / 2;
            cornerSize = roundRadius > 0 ? roundRadius : cornerSize;
            canvas.drawRoundRect(l, t, r2, b2, cornerSize, cornerSize, paint);

            // Restoring composites the layer, with its cut-out, back onto the canvas.
            if (layCount > 0) {
                canvas.restoreToCount(layCount);
            }
        }
    }

    private class PlaceHolderTouchListener implements OnTouchListener {

        /**
         * Returns true for every event, so the placeholder consumes the whole gesture; only
         * ACTION_DOWN reaches the listener.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (GuideBackgroundView.this.onGuideClickListener != null) {
                    GuideBackgroundView.this.onGuideClickListener.onClick(v, event.getRawX(), event.getRawY());
                }
            }
            return true;
        }
    }

    //背景模糊效果
    public void setBlur(int i){
        // Applies to the hole paint only, softening the hole's edge by radius i.
        paint.setMaskFilter(new BlurMaskFilter(i, BlurMaskFilter.Blur.NORMAL));
    }
}
