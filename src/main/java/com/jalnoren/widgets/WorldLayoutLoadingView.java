/*
 * Loading view that keeps all of WorldPageLoadingView's behaviour but inflates
 * view_world_layout_loading and switches off the tablet adaptation flag.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnoren.R;

public class WorldLayoutLoadingView extends WorldPageLoadingView {

    public WorldLayoutLoadingView(Context context) {
        super(context);
    }

    public WorldLayoutLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldLayoutLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_world_layout_loading;
    }

    @Override
    protected boolean isAdapterTablet() {
        // The parent receives false here whatever the device size.
        return false;
    }

}
