/*
 * Draws text with an outline by stacking two text views: an inner AutoTextView, built from the
 * same XML attributes, paints the text with a filled-and-stroked paint in the stroke colour, and
 * this view then draws its own text on top. Text, gravity, measure specs, layout bounds and layout
 * params are copied to the inner view so both glyph runs line up. onDraw sets up the inner paint
 * on every frame. When stroke fitting is on and the gravity is horizontally centred, a posted pass
 * widens the layout width by twice the stroke width so the outline has room at both edges.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.autolayout.R;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;
import com.superdo.magina.autolayout.widget.AutoTextView;

public class AutoStrokeTextView extends AutoTextView {
    /**
     * Width in pixels: the constructor multiplies the stroke_width attribute by AutoLayout's unit
     * size, while setStrokeWidth stores its argument exactly as given.
     */
    private float mStrokeWidth;
    /**
     * Second view that draws the outline behind this one; it is a separate object, never added to
     * a parent, and is driven by hand from onMeasure, onLayout and onDraw.
     */
    private final AutoTextView mBackGroundText;
    /**
     * False unless stroke_fit is set, and while false fitCenterTextStroke returns at once.
     */
    private boolean enableFitStroke;
    /**
     * Join codes read from the stroke_join attribute; onDraw maps 1, 2 and 3 to MITER, ROUND and
     * BEVEL, and any other value falls back to MITER.
     */
    private static final int JOIN_MITER = 1;
    private static final int JOIN_ROUND = 2;
    private static final int JOIN_BEVEL = 3;

    private int mStrokeJoin;

    public AutoStrokeTextView(Context context) {
        this(context, null);
    }

    public AutoStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoStrokeTextView);
        // Example: if stroke_width is 2 and the unit size is 1.5, the stroke is 3 px; a missing
        // attribute gives 0, which adds no outline width.
        mStrokeWidth = typedArray.getFloat(R.styleable.AutoStrokeTextView_stroke_width, 0) * AutoLayout.getUnitSize();
        mStrokeJoin = typedArray.getColor(R.styleable.AutoStrokeTextView_stroke_join, JOIN_MITER);
        int strokeColor = typedArray.getColor(R.styleable.AutoStrokeTextView_stroke_color, Color.WHITE);
        enableFitStroke = typedArray.getBoolean(R.styleable.AutoStrokeTextView_stroke_fit, false);
        typedArray.recycle();
        // The front text is drawn with no shadow; a shadow for the outlined text goes on the inner
        // view through setStrokeShadowLayer.
        setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
        // Built from the same attrs and style, so it starts with the same text, text size and
        // padding as this view; only its colour and flags are changed below.
        mBackGroundText = new AutoTextView(context, attrs, defStyleAttr);
        mBackGroundText.setTextColor(strokeColor);
        mBackGroundText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        mBackGroundText.setGravity(getGravity());
        // Runs only after mBackGroundText is assigned, because the posted pass reads its layout
        // params.
        fitCenterTextStroke();
    }

    /**
     * Sets the text on both views and refits; the three overloads differ only in argument type.
     */
    public void setStrokeText(CharSequence content) {
        setText(content);
        mBackGroundText.setText(content);
        fitCenterTextStroke();
    }

    public void setStrokeText(String content) {
        setText(content);
        mBackGroundText.setText(content);
        fitCenterTextStroke();
    }

    /**
     * setText(int) on a TextView takes a string resource id, not a number to show.
     */
    public void setStrokeText(int content) {
        setText(content);
        mBackGroundText.setText(content);
        fitCenterTextStroke();
    }

    //手动适配下文字描边
    private void fitCenterTextStroke() {
        if(!enableFitStroke){
            return ;
        }
        // Posted so the measuring and layout-param change run later on the UI thread rather than
        // inside the constructor or setter that asked for them.
        post(() -> {
            CharSequence text = getText();
            if (text == null) {
                return;
            }
            if (!isFitGravity()) {
                return;
            }
            ViewGroup.LayoutParams finalLayoutParams = getLayoutParams() == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : getLayoutParams();
            // Worked example: measured text 100 px plus padding 8 + 8 gives 116; with a 3 px
            // stroke and no max width the layout width becomes max(116 + 6, minimum width) = 122.
            float textWidth = getPaint().measureText(text.toString()) + getPaddingStart() + getPaddingEnd();
            int maxWidth = getMaxWidth();
            // TextView reports Integer.MAX_VALUE when no pixel max width is set; otherwise the
            // text part is capped first, e.g. a max of 110 gives min(116, 110) + 6 = 116.
            if (maxWidth == Integer.MAX_VALUE) {
                finalLayoutParams.width = LayoutUtil.float2Int(Math.max(textWidth + mStrokeWidth * 2, getMinimumWidth()));
            } else {
                finalLayoutParams.width = LayoutUtil.float2Int(Math.max(Math.min(textWidth, maxWidth) + mStrokeWidth * 2, getMinimumWidth()));
            }
            // The setLayoutParams override below already hands the same params object to the inner
            // view; lines below set its width again on the inner view's own params.
            setLayoutParams(finalLayoutParams);
            ViewGroup.LayoutParams layoutParams = mBackGroundText.getLayoutParams() == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : mBackGroundText.getLayoutParams();
            layoutParams.width = finalLayoutParams.width;
            mBackGroundText.setLayoutParams(layoutParams);
        });
    }

    /**
     * Matches only these three exact gravity values; any other combination, such as
     * CENTER_HORIZONTAL alone or START with CENTER_VERTICAL, skips the fit.
     */
    private boolean isFitGravity() {
        int gravity = getGravity();
        return gravity == Gravity.CENTER || gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) || gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void setStrokeColor(int color) {
        mBackGroundText.setTextColor(color);
    }

    public void setStrokeShadowLayer(float radius, float dx, float dy, int color) {
        mBackGroundText.setShadowLayer(radius, dx, dy, color);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inner paint is reconfigured on every draw, so stroke width or join changes take
        // effect at the next redraw.
        TextPaint paint = mBackGroundText.getPaint();
        paint.setStrokeWidth(mStrokeWidth);
        // FILL_AND_STROKE thickens each glyph by the stroke width around its outline; copying fake
        // bold keeps the outline's base shape the same as the front glyphs.
        paint.setFakeBoldText(getPaint().isFakeBoldText());
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        switch (mStrokeJoin) {
            case JOIN_MITER:
                paint.setStrokeJoin(Paint.Join.MITER);
                break;
            case JOIN_ROUND:
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            case JOIN_BEVEL:
                paint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            default:
                paint.setStrokeJoin(Paint.Join.MITER);
        }

        // Gravity is copied each frame so a setGravity call made after construction also moves the
        // outline.
        mBackGroundText.setGravity(getGravity());
        // setText on a view of fixed size only redraws and skips onMeasure, so the text is copied
        // here too.
        if (!TextUtils.equals(mBackGroundText.getText(), getText())) {
            mBackGroundText.setText(getText());
        }
        // Outline first, front text second, so the fill of the front text sits on top of the
        // thickened outline glyphs.
        mBackGroundText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Gives the inner view the same bounds as this view, so its text lays out at the same
        // position inside the shared canvas.
        mBackGroundText.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence backGroundText = mBackGroundText.getText();
        CharSequence TextContainText = getText();
        // This catches text set with plain setText instead of setStrokeText when a layout follows;
        // onDraw catches it when none does.
        if (backGroundText == null || (!TextUtils.equals(backGroundText,TextContainText))) {
            mBackGroundText.setText(TextContainText);
            // Asks for a redraw so the outline shows the newly copied text.
            postInvalidate();
        }
        // Measured with the same specs so the inner view's size, and its line breaks, match this
        // view's.
        mBackGroundText.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Both views get the same params object, so a width change made through either one is seen
        // by both.
        mBackGroundText.setLayoutParams(layoutParams);
        super.setLayoutParams(layoutParams);
    }

    /**
     * Scales the text size of both views by the same unit value so the outline glyphs keep
     * matching, then refits the width for the new size.
     */
    public void setTextUnitSize(int textUnitSize) {
        LayoutUtil.adapterTextSize(mBackGroundText, textUnitSize);
        LayoutUtil.adapterTextSize(this, textUnitSize);
        fitCenterTextStroke();
    }

}
