// Stand-in for the ironSource Ad Quality SDK (not served by Maven Central): checks its input, watches no ad.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError { ILLEGAL_APP_KEY, AD_QUALITY_ALREADY_INITIALIZED, EXCEPTION_ON_INIT }
