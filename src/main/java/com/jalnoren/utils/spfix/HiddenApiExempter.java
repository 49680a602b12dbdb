/*
 * Strategy for lifting hidden API limits given a Context; it returns whether the exemption
 * succeeded.
 */
package com.jalnoren.utils.spfix;

import android.content.Context;

public interface HiddenApiExempter {
    boolean exempt(Context context);
}
