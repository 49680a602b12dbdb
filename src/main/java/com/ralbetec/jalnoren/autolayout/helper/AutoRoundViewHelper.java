/*
 * Clips a view to rounded corners in one of two modes. A positive uniform radius goes through the
 * view outline with clip-to-outline, while per-corner radii become a clip path applied in draw,
 * which the host view must call with its canvas. bindView reads the radii from XML attributes and
 * maps start/end corners to left/right by layout direction. The setRound methods change the radii
 * later, and they use the bound view, so bindView with a non-null view must come first.
 */
package com.ralbetec.jalnoren.autolayout.helper;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ralbetec.jalnoren.autolayout.R;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

public class AutoRoundViewHelper {

    /**
     * Uniform radius; when it is positive the outline does the clipping and draw skips the path.
     */
    private float round = 0.0F;
    private float leftTopRound = 0.0F;
    private float rightTopRound = 0.0F;
    private float leftBottomRound = 0.0F;
    private float rightBottomRound = 0.0F;

    /**
     * View size the cached path was built for; a different size forces a rebuild.
     */
    private float oldWidth = 0.0F;
    private float oldHeight = 0.0F;

    Path path;
    View contentView;
    /**
     * Arguments are the left-top, right-top, right-bottom and left-bottom radii in that order. The
     * path goes clockwise from the left edge at height a, with each corner a 90-degree arc in a
     * square twice its radius; e.g. a = 10 uses the rect (0,0,20,20) from 180 to 270 degrees. A
     * zero radius skips the arc and leaves a square corner.
     */
    private Path getOutLinePath(float a,float b,float c,float d){
        Path path = new Path();
        path.reset();
        path.moveTo(0, a);
        if (a>0){
            path.arcTo(new RectF(0,0,a*2,a*2),180,90);
        }
        path.lineTo(contentView.getWidth()-b,0);
        if (b>0){
            path.arcTo(new RectF(contentView.getWidth()-b*2,0,contentView.getWidth(),b*2),270,90);
        }
        path.lineTo(contentView.getWidth(), contentView.getHeight()-c);
        if (c>0){
            path.arcTo(new RectF(contentView.getWidth()-c*2,contentView.getHeight()-c*2, contentView.getWidth(),contentView.getHeight()),0,90);
        }
        path.lineTo(d, contentView.getHeight());
        if (d>0){
            path.arcTo(new RectF(0,contentView.getHeight()-d*2,d*2,contentView.getHeight()),90,90);
        }
        path.lineTo(0,a);
        return path;
    }

    public void bindView(View contentView, AttributeSet attrs) {
        if (contentView == null) {
            return;
        }
        this.contentView = contentView;

        if (attrs != null) {
            TypedArray a = contentView.getContext().obtainStyledAttributes(attrs, R.styleable.AutoRoundImageView);

            String scaleA = a.getString(R.styleable.AutoRoundImageView_auto_scale_all);
            float scale = AutoLayout.getScale(scaleA);

            // A dimension attribute wins; only when it gives 0 is the float attribute scaled by
            // unit size and scale; e.g. 10 × unit size 2 × scale 1.5 = 30 px.
            round = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_all_dimen, 0);
            if (round == 0) {
                round = a.getFloat(R.styleable.AutoRoundImageView_round_all, 0) * AutoLayout.getUnitSize() *scale;
            }

            leftTopRound = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_left_top_dimen, 0);
            if (leftTopRound == 0) {
                leftTopRound = a.getFloat(R.styleable.AutoRoundImageView_round_left_top, 0) * AutoLayout.getUnitSize() * scale;
            }
            rightTopRound = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_right_top_dimen, 0);
            if (rightTopRound == 0) {
                rightTopRound = a.getFloat(R.styleable.AutoRoundImageView_round_right_top, 0) * AutoLayout.getUnitSize() * scale;
            }
            leftBottomRound = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_left_bottom_dimen, 0);
            if (leftBottomRound == 0) {
                leftBottomRound = a.getFloat(R.styleable.AutoRoundImageView_round_left_bottom, 0) * AutoLayout.getUnitSize() * scale;
            }
            rightBottomRound = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_right_bottom_dimen, 0);
            if (rightBottomRound == 0) {
                rightBottomRound = a.getFloat(R.styleable.AutoRoundImageView_round_right_bottom, 0) * AutoLayout.getUnitSize() * scale;
            }

            float startTopRound = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_start_top_dimen, 0);
            if (startTopRound == 0) {
                startTopRound = a.getFloat(R.styleable.AutoRoundImageView_round_start_top, 0) * AutoLayout.getUnitSize() * scale;
            }

            float startBottomRound = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_start_bottom_dimen, 0);
            if (startBottomRound == 0) {
                startBottomRound = a.getFloat(R.styleable.AutoRoundImageView_round_start_bottom, 0) * AutoLayout.getUnitSize() * scale;
            }

            float endTopRound = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_end_top_dimen, 0);
            if (endTopRound == 0) {
                endTopRound = a.getFloat(R.styleable.AutoRoundImageView_round_end_top, 0) * AutoLayout.getUnitSize() * scale;
            }
            float endBottomRound = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_end_bottom_dimen, 0);
            if (endBottomRound == 0) {
                endBottomRound = a.getFloat(R.styleable.AutoRoundImageView_round_end_bottom, 0) * AutoLayout.getUnitSize() * scale;
            }

            // Start/end values are applied after the physical ones and only when positive, so they
            // override them: in LTR start is left, in RTL start is right.
            boolean isRTL = LayoutUtil.isLayoutRTL(contentView);
            if (startTopRound > 0) {
                if (isRTL) {
                    rightTopRound = startTopRound;
                } else {
                    leftTopRound = startTopRound;
                }
            }
            if (endTopRound > 0) {
                if (isRTL) {
                    leftTopRound = endTopRound;
                } else {
                    rightTopRound = endTopRound;
                }
            }
            if (startBottomRound > 0) {
                if (isRTL) {
                    rightBottomRound = startBottomRound;
                } else {
                    leftBottomRound = startBottomRound;
                }
            }
            if (endBottomRound > 0) {
                if (isRTL) {
                    leftBottomRound = endBottomRound;
                } else {
                    rightBottomRound = endBottomRound;
                }
            }

            a.recycle();
        }
        // A positive radius uses the outline. The provider reads the field when the outline is
        // queried, so it sees later values.
        if (round > 0) {
            contentView.setClipToOutline(true);
            contentView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), round);
                }
            });
        } else {
            // Without a background the view is put on a software layer, and the per-corner path is
            // left to draw().
            Drawable drawable = contentView.getBackground();
            if (drawable == null) {
                contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Only acts when the view has a size and round is not positive. The path is rebuilt when it is
     * missing or the size changed. If all four corners sum to 0, no new path is built but the new
     * size is still recorded.
     */
    public void draw(Canvas canvas){
        if (contentView==null)return;
        if (contentView.getWidth() > 0
                && contentView.getHeight() > 0
                && round <= 0) {
            if(path==null || oldWidth != contentView.getWidth() || oldHeight != contentView.getHeight()){
                if(round!=0){
                    path = getOutLinePath(round,round,round,round);
                }else {
                    if(leftTopRound+rightTopRound+rightBottomRound+leftBottomRound!=0){
                        float x1 = leftTopRound;
                        float x2 = rightTopRound;
                        float x3 = rightBottomRound;
                        float x4 = leftBottomRound;
                        path = getOutLinePath(x1,x2,x3,x4);
                    }
                }
                oldWidth = contentView.getWidth();
                oldHeight = contentView.getHeight();
            }
            if(path!=null) {
                // Clips everything drawn after this call, so the host must call this before
                // drawing its content.
                canvas.clipPath(path);
            }
        }
    }


    /**
     * A positive value installs an outline reading the current field; a zero or negative value
     * neither removes an earlier outline nor clears clip-to-outline.
     */
    public void setRound(float round) {
        this.round = round;
        if (round > 0) {
            contentView.setClipToOutline(true);
            contentView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AutoRoundViewHelper.this.round);
                }
            });
        } else {
            Drawable drawable = contentView.getBackground();
            if (drawable == null) {
                contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Direction comes from the view passed in, not the bound view. In LTR start corners map to
     * left ones; in RTL start-top becomes right-top and end-bottom becomes left-bottom.
     */
    public void setRoundRelative(View view, float startTopRound, float startBottomRound, float endTopRound, float endBottomRound) {
        boolean isRTL = LayoutUtil.isLayoutRTL(view);
        if (isRTL) {
            setRound(endTopRound, startTopRound, startBottomRound, endBottomRound);
        } else {
            setRound(startTopRound, endTopRound, endBottomRound, startBottomRound);
        }
    }

    /**
     * Changes only the per-corner radii. The cached path is cleared, so new values appear on the
     * next draw.
     */
    public void setRound(float leftTopRound, float rightTopRound, float rightBottomRound, float leftBottomRound) {
        this.leftTopRound = leftTopRound;
        this.rightTopRound = rightTopRound;
        this.rightBottomRound = rightBottomRound;
        this.leftBottomRound = leftBottomRound;
        path = null;
        // round is not changed here, so these radii only show while it is not positive.
        Drawable drawable = contentView.getBackground();
        if (drawable == null) {
            contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
