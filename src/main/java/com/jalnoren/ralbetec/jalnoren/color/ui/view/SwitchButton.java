/*
 * Self-drawn switch. Clicks call toggle, which goes through setChecked; that is the only place the
 * state changes, and each change triggers a redraw and the listener.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换；开为绿色轨道、滑块在右，关为灰色轨道、滑块在左。状态改变时通知监听
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    private static final int COLOR_ON = 0xFF5FCB6E;
    private static final int COLOR_OFF = 0xFFC8C8C8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value returns early, so the listener fires only on a real change,
        // whether the change comes from a click or from code.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The preferred size is 52×30 dp, resolved against the parent's specs; at density 2, with
        // wrap_content and enough room, that is 104×60 px.
        int w = resolveSize((int) (52 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The track is a full pill, because the corner radius is half the height.
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = h * 0.1f;
        // The thumb centre sits one radius from the chosen end, and the thumb radius is shrunk by
        // a 10% inset: for 104×60, radius 30 and inset 6 give thumb radius 24, with centre x 74
        // when on and 30 when off.
        float cx = checked ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
