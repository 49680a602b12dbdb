// Stand-in for the ironSource Ad Quality SDK (not served by Maven Central): checks its input, watches no ad.
package com.ironsource.adqualitysdk.sdk;

public final class ISAdQualityConfig {
    private final ISAdQualityInitListener mInitListener;
    private final ISAdQualityLogLevel mLogLevel;
    private final boolean mTestMode;

    private ISAdQualityConfig(Builder builder) {
        mInitListener = builder.mInitListener;
        mLogLevel = builder.mLogLevel;
        mTestMode = builder.mTestMode;
    }

    public ISAdQualityInitListener getAdQualityInitListener() {
        return mInitListener;
    }

    public ISAdQualityLogLevel getLogLevel() {
        return mLogLevel;
    }

    public boolean isTestMode() {
        return mTestMode;
    }

    public static final class Builder {
        private ISAdQualityInitListener mInitListener;
        private ISAdQualityLogLevel mLogLevel = ISAdQualityLogLevel.INFO;
        private boolean mTestMode;

        public Builder setAdQualityInitListener(ISAdQualityInitListener listener) {
            mInitListener = listener;
            return this;
        }

        public Builder setLogLevel(ISAdQualityLogLevel logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            mTestMode = testMode;
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(this);
        }
    }
}
