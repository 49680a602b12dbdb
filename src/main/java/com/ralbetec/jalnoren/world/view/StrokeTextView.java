/*
 * Draws text as outlines only: the stroke color and width come from the StrokeTextView XML
 * attributes, and onDraw switches the view's paint to stroke style just before the normal text
 * drawing.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralbetec.jalnoren.plugin.world.R;

/**
 * 带描边效果的TextView
 */
public class StrokeTextView extends AppCompatTextView {


    //描边颜色
    private int   strokeColor = Color.WHITE;
    //描边宽度 px
    private float strokeWidth = 0;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            strokeColor = a.getColor(R.styleable.StrokeTextView_strokeColor, Color.WHITE);
            strokeWidth = a.getDimension(R.styleable.StrokeTextView_strokeWidth, 0);
            a.recycle();
        }
        // Runs after the superclass has read its attributes, so any textColor set in XML is
        // replaced and the outline takes the stroke color.
        setTextColor(strokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Set before each super.onDraw so the glyphs are stroked rather than filled; with the
        // default width of 0 the paint draws a hairline outline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        super.onDraw(canvas);
    }
}
