/*
 * Converts dp values to pixels through DensityUtils, using the context held by BBModuleManager,
 * with overloads for int and float input.
 */
package com.jalnoren.plugin.graft.ui.view;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.DensityUtils;

public final class GraftCapMenuContainerLinearLayoutKt {
    public static final int getDp(int dp) {
        return DensityUtils.dp2px(BBModuleManager.getContext(), dp);
    }

    public static final int getDp(float dp) {
        return DensityUtils.dp2px(BBModuleManager.getContext(), dp);
    }
}
