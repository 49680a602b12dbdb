/*
 * Supplies an SDK version string and an SDK version ID.
 */
package com.ralbetec.android.analysis.sharjah.network.head;

public interface ISdkHeader {
    String SdkVer();

    String SdkVerID();
}
