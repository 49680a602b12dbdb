package com.jalnoren.base;

import android.content.Context;
import android.os.Bundle;

/**
 * A dialog that sets its layout (setContentViewResID) and then its views (initView) when
 * created, and keeps the system bars hidden.
 */
public abstract class BaseDialog extends BaseNoNavDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called once from onCreate; returns a layout resource id.
     */
    public abstract int setContentViewResID();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in first so initView can find its views.
        setContentView(setContentViewResID());
        initView();
    }
}
