/*
 * Base for custom RelativeLayouts: each constructor inflates the subclass's layout resource into
 * this view, then calls initData, then initView. These hooks run inside the superclass
 * constructor, before subclass field initialisers have run.
 */
package com.jalnoren.plugin.debugsystem.base;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class BaseLayout extends RelativeLayout {
    public BaseLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResID(), this, true);
        initData();
        initView();
    }

    public abstract int getLayoutResID();

    public abstract void initData();

    public abstract void initView();
}
