// Stand-in for the ironSource Ad Quality SDK (not served by Maven Central): checks its input, watches no ad.
package com.ironsource.adqualitysdk.sdk;

public interface ISAdQualityInitListener {
    void adQualitySdkInitSuccess();

    void adQualitySdkInitFailed(ISAdQualityInitError error, String message);
}
