/*
 * Text view that draws an outline by painting a second AutoTextView underneath its own text. That
 * view is never added to the hierarchy; it is built from the same attributes, and measure, layout,
 * layout params and text size are all forwarded to it, so both lay out the same glyphs in the same
 * place. onDraw restyles it, copies the text, draws it, and then draws the normal text on top.
 */
package com.jalnoren.plugin.mustplaygames.ui;

import com.superdo.magina.autolayout.util.ScreenUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.jalnoren.plugin.mustplaygames.R;
import com.superdo.magina.autolayout.widget.AutoTextView;

public class StrokeTextView extends AutoTextView {
    /**
     * Never attached to a window; it is measured, laid out and drawn only through the calls in
     * this class.
     */
    private AutoTextView shadowTextView = null;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowTextView = new AutoTextView(context, attrs, defStyle);
    }

    /**
     * Runs on every onDraw. It uses a 14 px fill-and-stroke paint in the stroke colour and copies
     * this view's fake-bold setting and gravity. setFlags replaces every paint flag with
     * anti-aliasing alone.
     */
    public void updateStrokeStyle() {
        TextPaint tp = shadowTextView.getPaint();
        tp.setStrokeWidth(14);
        tp.setFakeBoldText(this.getPaint().isFakeBoldText());
        tp.setFlags(Paint.ANTI_ALIAS_FLAG);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowTextView.setTextColor(getResources().getColor(R.color.gmp_text_stroke));
        shadowTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        shadowTextView.setGravity(this.getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateStrokeStyle();
        // setText on a view of fixed size only redraws and skips onMeasure, so the text is copied
        // here too.
        if (!TextUtils.equals(shadowTextView.getText(), this.getText())) {
            shadowTextView.setText(this.getText());
        }
        // The stroke copy is drawn first so this view's own text covers its centre and only the
        // outline shows.
        shadowTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Gets the same bounds so the outline lines up with the text.
        shadowTextView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = shadowTextView.getText();
        // If the copy's text differs, it is updated and a redraw is posted before both views are
        // measured with the same specs.
        if (null == text || !text.equals(this.getText())) {
            shadowTextView.setText(this.getText());
            this.postInvalidate();
        }
        shadowTextView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        shadowTextView.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    public void setTextUnit(int textUnit) {
        // With a unit scale of 1.5 and textUnit 40, both views get 60 px, so the outline and the
        // text stay the same size.
        float textUnit2textSize = ScreenUtil.getUnitScale() * textUnit;
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                LayoutUtil.float2Int(textUnit2textSize));
        shadowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                LayoutUtil.float2Int(textUnit2textSize));
    }
}
