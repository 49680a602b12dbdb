/*
 * Exempts android.app.QueuedWork from hidden API restrictions through HiddenApiBypass on Android P
 * and later, returning that call's result.
 */
package com.jalnoren.color.utils.spfix;

import android.content.Context;
import android.os.Build;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

/**
 * 在 Android P 及以上为 android.app.QueuedWork 添加隐藏 API 豁免
 */
class QueuedWorkHiddenApiExempter implements HiddenApiExempter {
    @Override
    public boolean exempt(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return HiddenApiBypass.addHiddenApiExemptions("Landroid/app/QueuedWork;");
        }

        // Below P there are no restrictions to lift.
        return true;
    }
}
