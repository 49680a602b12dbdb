/*
 * A GridView that measures to the full height of all its rows instead of scrolling by itself, so
 * it can sit inside a scrolling parent; only onMeasure differs from GridView, and the constructors
 * just pass through.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

import androidx.annotation.RequiresApi;

/**
 * ScrollView中嵌套GridView
 */

public class BBGridView extends GridView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 gives a bound larger than any real content, and the
        // shift keeps the size within the 30 bits a MeasureSpec has for it; GridView then sizes
        // itself to every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public BBGridView(Context context) {
        super(context);
    }

    public BBGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BBGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
