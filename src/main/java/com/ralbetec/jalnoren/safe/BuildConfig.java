package com.ralbetec.jalnoren.safe;

public final class BuildConfig {
    public static final int sdkVersionCode = 1;
}
