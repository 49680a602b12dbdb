/*
 * Limited-free zone item for the home screen: it inherits everything from WorldNormalItemView and
 * only supplies its own layout through getLayoutId.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.plugin.world.R;

/**
 * 首页限免区item
 */
public class WorldLimitFreeItemView extends WorldNormalItemView {

    public WorldLimitFreeItemView(Context context) {
        super(context);
    }

    public WorldLimitFreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_view_item_limit_free;
    }

}
