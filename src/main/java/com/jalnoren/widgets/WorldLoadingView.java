package com.jalnoren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnoren.R;

/**
 * The world's loading view for web pages and popups; its text colour can follow the page.
 */
public class WorldLoadingView extends WorldPageLoadingView {

    public WorldLoadingView(Context context) {
        super(context);
    }

    public WorldLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Text shown under the loading animation. */
    public void setText(CharSequence text) {
        // loading_tv comes from the parent's layout. When it is missing, the call does nothing.
        TextView textView = findViewById(R.id.loading_tv);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Colour of the loading text, given as 0xRRGGBB or 0xAARRGGBB (no alpha means opaque). */
    public void setTextColor(int color) {
        TextView textView = findViewById(R.id.loading_tv);
        if (textView != null) {
            // A zero alpha byte is made opaque, so 0x336699 becomes 0xFF336699. A fully
            // transparent colour such as 0x00FF0000 therefore shows as opaque red.
            textView.setTextColor((color & 0xFF000000) == 0 ? color | 0xFF000000 : color);
        }
    }
}
