/*
 * Builds the recently-used button: it inflates a text layout over a white, rounded, thinly
 * bordered background. When the main theme list uses three columns, it shrinks the text view to a
 * compact size. Measurement is left to the parent class.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.drawable.KidsDrawableUtil;
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * 最近使用按钮
 */
public class ThemeLastTimeView extends AutoFrameLayout {

    public ThemeLastTimeView(Context context) {
        super(context);
        init();
    }

    public ThemeLastTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeLastTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.color_view_last_time,this,true);

        // Uses a 3-unit border, 40-unit corners and a white fill.
        setBackground(KidsDrawableUtil.newBuilder().borderSize((int) (AutoLayout.getUnitSize()*3))
                .borderColor(Color.parseColor("#1A58506b")).corners(AutoLayout.getUnitSize()*40)
                .color(Color.WHITE).build());

        //适配3列布局
        if (MainThemeListHelper.getMainColumnCount() == 3) {
            // Sets a 50-unit height, 20-unit side padding, 5-unit bottom padding and 28-unit text,
            // given in raw pixels because unit sizes are already in pixels. The column count is
            // read once here, so views that already exist keep their sizing.
            TextView tv = findViewById(R.id.last_time_tv);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.height = (int) (AutoLayout.getUnitSize() * 50);
            tv.setPadding((int) (AutoLayout.getUnitSize() * 20), 0, (int) (AutoLayout.getUnitSize() * 20), (int) (AutoLayout.getUnitSize() * 5));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayout.getUnitSize() * 28);
        }
    }

    /**
     * Delegates unchanged to the parent, so measurement matches AutoFrameLayout's.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
