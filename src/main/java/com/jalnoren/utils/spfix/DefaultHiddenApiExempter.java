/*
 * Exempts android.app.QueuedWork from hidden API restrictions on Android P and above through
 * HiddenApiBypass, and returns whether the exemption took effect.
 */
package com.jalnoren.utils.spfix;

import android.content.Context;
import android.os.Build;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

class DefaultHiddenApiExempter implements HiddenApiExempter {

    @Override
    public boolean exempt(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return HiddenApiBypass.addHiddenApiExemptions("Landroid/app/QueuedWork;");
        } else {
            // Hidden API restrictions begin at P, so on older versions it reports success without
            // doing anything.
            return true;
        }
    }
}
