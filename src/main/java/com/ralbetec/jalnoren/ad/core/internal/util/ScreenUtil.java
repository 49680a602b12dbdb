/*
 * Converts dp to pixels; e.g. 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
