/*
 * Integer codes for a bundle's download lifecycle, grouped by an IntDef annotation so int fields
 * such as BundleDownloadInfo.state can be lint-checked.
 */
package com.jalnoren.service.coloring.api.asset.bean;

import androidx.annotation.IntDef;

@IntDef({
        BundleState.UNSUPPORT,
        BundleState.UNDOWNLOAD,
        BundleState.PENDING,
        BundleState.START,
        BundleState.DOWNLOADING,
        BundleState.FAILED,
        BundleState.COMPLETED,
        BundleState.PAUSED,
        BundleState.WAITING_WIFI
})
public @interface BundleState {
    // BundleDownloadInfo treats this code like COMPLETED: neither counts as in download.
    int UNSUPPORT = -1;
    int UNDOWNLOAD = 0;
    int PENDING = 1; // pending
    int START = 2; // start
    int DOWNLOADING = 3; // downloading
    int FAILED = 4; // download failed
    int COMPLETED = 5; // download completed
    int PAUSED = 6; //暂停
    int WAITING_WIFI = 7; //等待wifi
}
