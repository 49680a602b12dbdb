/*
 * Draws text with an outline by keeping a second AutoTextView built from the same attributes. That
 * copy is painted with a wide FILL_AND_STROKE stroke in a fixed color and drawn beneath this
 * view's own text. The copy is kept in step by copying text in onMeasure and onDraw, and by
 * passing on layout bounds, measure specs, layout params and text size.
 */
package com.jalnoren.plugin.adbase.interstitial.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * 带描边的TextView
 *
 */
public class StrokeTextView extends AutoTextView {

    private AutoTextView backGroundText;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backGroundText = new AutoTextView(context, attrs, defStyle);
    }

    public void init() {
        TextPaint paint = backGroundText.getPaint();
        // Stroke width is 14 layout units; for example, a unit size of 2 px gives a 28 px stroke,
        // half of which extends beyond the glyph edges.
        paint.setStrokeWidth(AutoLayout.getUnitSize() * 14);

        paint.setFakeBoldText(getPaint().isFakeBoldText());
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        backGroundText.setTextColor(Color.parseColor("#0096f5"));
        backGroundText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        backGroundText.setGravity(getGravity());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // init runs on every draw, so the paint settings follow this view's current fake-bold flag
        // and gravity.
        init();
        // setText on a view of fixed size only redraws and skips onMeasure, so the text is copied
        // here too.
        if (!TextUtils.equals(backGroundText.getText(), this.getText())) {
            backGroundText.setText(this.getText());
        }
        // Order matters: the outlined copy is drawn first and the normal text on top, leaving only
        // the stroke's outer part visible.
        backGroundText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        backGroundText.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = backGroundText.getText();
        if (tt == null || !tt.equals(this.getText())) {
            backGroundText.setText(this.getText());
            postInvalidate();
        }
        backGroundText.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        backGroundText.setLayoutParams(params);
        super.setLayoutParams(params);
    }


    public void setTextUnit(int unit) {
        float textUnitSize = AutoLayout.getUnitSize() * unit;
        // Unit 0 means pixels in setTextSize, and both views get the same size so the outline
        // matches the glyphs.
        setTextSize(0, LayoutUtil.float2Int(textUnitSize));
        backGroundText.setTextSize(0, LayoutUtil.float2Int(textUnitSize));
    }

}
