/*
 * Callback carrying a verification outcome and whether the popup was closed.
 */
package com.jalnoren.plugin.ump.manager;

import android.app.Activity;

/**
 * Description:家长验证结果回调
 */
public interface OnVerifyResult {
    void onVerifyResult(Activity activity, boolean yes, boolean isCalledClose);
}
