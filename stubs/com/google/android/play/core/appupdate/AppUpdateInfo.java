// Stand-in for Play Core in-app updates (com.google.android.play.core.appupdate, not served): no store here, so no update
// is available unless a test puts one in the store (AppUpdateManager.setTestUpdate).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final String packageName;
    private final int availableVersionCode;

    AppUpdateInfo(String packageName, int availableVersionCode) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
    }

    public String packageName() {
        return packageName;
    }

    public int updateAvailability() {
        return availableVersionCode > 0 ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int installStatus() {
        return InstallStatus.UNKNOWN;
    }

    /** An offered update may be taken either way; with none offered, no flow is allowed. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return availableVersionCode > 0;
    }
}
