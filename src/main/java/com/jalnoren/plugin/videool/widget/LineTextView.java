/*
 * Text view that paints a filled rounded bar near the bottom of each text line, behind the text,
 * in a fixed opaque colour. Every line except the last gets a full-width bar. The last line's bar
 * is its text width plus half a line height, centred and capped at the view width.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.superdo.magina.autolayout.widget.AutoTextView;

public class LineTextView extends AutoTextView {

    private Paint mPaint;
    private RectF rectF = new RectF();

    public LineTextView(Context context) {
        super(context);
        init();
    }

    public LineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(0xFF168DC4);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineCount = getLineCount();
        if (lineCount <= 0) {
            return;
        }
        // Integer division happens before the float conversion, e.g. height 100 with 3 lines gives
        // 33, not 33.33.
        float height = getHeight() / lineCount;
        for (int i = 0; i < getLineCount(); i++) {
            float lineWidth = getLayout().getLineWidth(i);
            float left;
            if (i == getLineCount() - 1) {
                // E.g. text width 200 with line height 40 gives a 220-wide bar.
                float width = lineWidth + height / 2;
                if (width > getWidth()) {
                    width = getWidth();
                }
                left = (getWidth() - width) / 2;
                float bottom = height * (i + 1) - height / 10;
                rectF.set(left, bottom - height / 4, left + width, bottom);
            } else {
                float width = getWidth();
                left = 0;
                float bottom = height * (i + 1) - height / 10;
                rectF.set(left, bottom - height / 4, left + width, bottom);
            }
            canvas.drawRoundRect(rectF, 50, 50, mPaint);
        }
        // Called after the bars are drawn so the text paints on top of them.
        super.onDraw(canvas);
    }


}
