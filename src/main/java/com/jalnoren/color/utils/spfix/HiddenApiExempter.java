/*
 * Contract for granting hidden API access, reporting success as a boolean.
 */
package com.jalnoren.color.utils.spfix;

import android.content.Context;

/**
 * 隐藏 API 拓展
 */
public interface HiddenApiExempter {
    boolean exempt(final Context context);
}
