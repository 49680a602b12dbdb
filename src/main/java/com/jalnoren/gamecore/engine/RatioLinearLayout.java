/*
 * A LinearLayout that is neither clickable nor focusable and shows the bg_game drawable as its
 * background only when UIUtil.needLimitMemoryUsage() returns false, leaving it blank when memory
 * use is limited.
 */
package com.jalnoren.gamecore.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalnoren.R;
import com.jalnoren.utils.UIUtil;
public class RatioLinearLayout extends LinearLayout {

    public RatioLinearLayout(Context context) {
        this(context, null);
    }

    public RatioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(false);
        setFocusable(false);
        if (!UIUtil.needLimitMemoryUsage()) {
            setBackgroundResource(R.drawable.bg_game);
        }
    }
}
