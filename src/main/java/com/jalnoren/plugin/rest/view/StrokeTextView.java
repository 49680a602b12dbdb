/*
 * Draws outlined text by drawing a second, hidden AutoTextView, built from the same attributes,
 * under this view's own text. The copy's paint is set to fill-and-stroke in the black50 color. The
 * copy is never added to a view hierarchy, so this view passes its text, measure specs, layout
 * bounds, layout params and text size on to it by hand. This keeps the two views laying out their
 * text the same way.
 */
package com.jalnoren.plugin.rest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.jalnoren.plugin.rest.R;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public class StrokeTextView extends AutoTextView {

    /**
     * Never attached to a window; it only appears when onDraw draws it onto this view's canvas.
     */
    private AutoTextView backGroundText = null;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        // 得到一个绘制背景的view
        backGroundText = new AutoTextView( context, attrs, defStyleAttr );
    }

    /**
     * Runs on every onDraw, so changes to this view's fake-bold flag or gravity reach the outline
     * on the next frame. The 8 px stroke is centered on each glyph edge, so about 4 px shows
     * outside the fill.
     */
    public void init() {
        TextPaint backTp = backGroundText.getPaint();   // 得到这个view的画笔对象，并设置为描边样式
        backTp.setStrokeWidth( 8 );
        backTp.setFakeBoldText( getPaint().isFakeBoldText() );
        backTp.setStyle( Paint.Style.FILL_AND_STROKE );
        backGroundText.setTextColor( getResources().getColor(R.color.black50) ); // 描边颜色
        backGroundText.setGravity( getGravity() ); // 设置和字的对其排列
    }


    @Override
    protected void onDraw(Canvas canvas) {
        init();
        // setText on a view of fixed size only redraws and skips onMeasure, so the text is copied
        // here too.
        if (!TextUtils.equals( backGroundText.getText(), getText() )) {
            backGroundText.setText( getText() );
        }
        backGroundText.draw( canvas );  // 先绘制描边的背景view
        super.onDraw( canvas ); // 再绘制上面的文字
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The copy gets the same bounds so its text wraps and aligns exactly under this view's
        // text.
        backGroundText.layout( left, top, right, bottom );  // 下面的就放在上面的尺寸里
        super.onLayout( changed, left, top, right, bottom );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt=backGroundText.getText();
        // equals is checked against a copy that may still be null, before the copy is measured, so
        // it always measures the current text.
        if(tt==null || !tt.equals(getText())){
            backGroundText.setText( getText() );//设置为要画的字
            postInvalidate();
        }
        // Measuring with the same specs gives the copy the same size, which its layout call needs.
        backGroundText.measure( widthMeasureSpec, heightMeasureSpec );
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        backGroundText.setLayoutParams( params );
        super.setLayoutParams( params );
    }

    /**
     * The pixel size is the unit size times the argument, so a unit of 2.0 and a size of 14 give
     * 28 px. Both views get this size so the outline keeps matching the text.
     */
    public void setTextUnit(int textSize){
        float textUnit=AutoLayout.getUnitSize() * textSize;
        setTextSize( TypedValue.COMPLEX_UNIT_PX,textUnit);
        backGroundText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textUnit);
    }

}
