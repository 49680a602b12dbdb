package com.ralbetec.android.analysis.sharjah.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.base.util.L;

/**
 * The app's own broadcasts (cookie changed): what is stored goes out under the identity it was
 * recorded with.
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("bb_sharjah", "LocalBroadcastReceiver " + intent.getAction());
        // The action is only logged, not checked, so any broadcast this receiver gets forces an
        // upload.
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().coerceUploadReport();
    }
}
