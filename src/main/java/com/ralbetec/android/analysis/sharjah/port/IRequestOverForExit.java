/*
 * Callback run once when the upload round after registration ends.
 */
package com.ralbetec.android.analysis.sharjah.port;

public interface IRequestOverForExit {
    void iRequestCallBackForExit();
}
