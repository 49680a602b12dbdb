// Stand-in for Play Core in-app updates (com.google.android.play.core.appupdate, not served): reports no update unless a
// test puts one in the store (setTestUpdate); an update flow is only recorded as shown (Play's own screens are not here).
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppUpdateManager {
    private final String packageName;
    private final Set<InstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();
    private static volatile int testVersionCode;
    private static volatile int shownFlowType = -1;

    /** For tests only: the version the store offers (0: none). */
    public static void setTestUpdate(int availableVersionCode) {
        testVersionCode = availableVersionCode;
        shownFlowType = -1;
    }

    /** For tests only: the type of the last update flow started (-1: none). */
    public static int getShownFlowType() {
        return shownFlowType;
    }

    AppUpdateManager(Context context) {
        packageName = context.getPackageName();
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(packageName, testVersionCode));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        // Kept but never called.
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Starts (records) the flow when the offered update allows its type. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
        if (!info.isUpdateTypeAllowed(appUpdateType) || activity == null) {
            return false;
        }
        // Only records the type; no update screen opens and requestCode never comes back as a
        // result.
        shownFlowType = appUpdateType;
        return true;
    }

    public Task<Void> completeUpdate() {
        return Tasks.forException(new IllegalStateException("No downloaded update to install"));
    }
}
