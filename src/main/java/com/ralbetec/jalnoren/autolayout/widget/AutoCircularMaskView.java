/*
 * Clips an image view to a centred rounded rectangle whose corner radius is half its side, which
 * gives a circle when the view is large enough. The radius is the round attribute scaled by the
 * unit size for scaleType. startDraw installs an outline provider that recomputes the shape on
 * each outline request, or turns clipping off when round is not positive. setRound stores a new
 * value and reruns startDraw.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.ralbetec.jalnoren.autolayout.R;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

public class AutoCircularMaskView extends ImageView {
    private float round;
    private String scaleType;

    public AutoCircularMaskView(Context context) {
        this(context, null);
    }

    public AutoCircularMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public AutoCircularMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes round stays 0, so startDraw turns clipping off.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AutoRoundImageView);
            round = array.getFloat(R.styleable.AutoRoundImageView_round_all, 0);/*原始数值*/
            scaleType = array.getString(R.styleable.AutoRoundImageView_auto_scale_all);
            array.recycle();
        }

        startDraw();
    }

    // 上次的宽高记录
    private float oldWidth = 0;
    private float oldHeight = 0;
    // 矩形记录
    private final RectF rectF = new RectF();
    // 路径记录
    private Path path = null;

    private void startDraw() {
        if (round > 0.0f) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Example: round 30 with unit size 1 on a 200x100 view gives centre (100, 50)
                    // and corners near (70, 20) and (130, 80), a 60x60 square with radius 30,
                    // which is a circle. The min/max calls keep the rectangle inside the view when
                    // the offset exceeds half a side.
                    float roundOffset = round * AutoLayout.getUnitSize(scaleType);
                    float centerWidth = (view.getWidth() / 2.0f);
                    float centerHeigt = (view.getHeight() / 2.0f);
                    int topx = LayoutUtil.float2Int((centerWidth - roundOffset));
                    int topy = LayoutUtil.float2Int((centerHeigt - roundOffset));

                    int bottomx = LayoutUtil.float2Int(centerWidth + roundOffset);
                    int bottomy = LayoutUtil.float2Int(centerHeigt + roundOffset);
                    outline.setRoundRect(Math.max(0, topx), Math.max(0, topy),
                            Math.min(view.getWidth(), bottomx),
                            Math.min(view.getHeight(), bottomy), roundOffset);
                }
            });
        } else {
            // A zero or negative round disables outline clipping and drops any earlier provider.
            setClipToOutline(false);
            setOutlineProvider(null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public void setRound(float round) {
        if (this.round != round) {
            this.round = round;
            // 重置路径
            path = null;
            startDraw();
        }
    }
}
