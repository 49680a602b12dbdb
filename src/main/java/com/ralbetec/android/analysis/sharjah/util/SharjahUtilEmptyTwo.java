package com.ralbetec.android.analysis.sharjah.util;

/**
 * Declares a final class with no members, so it holds no state or behavior.
 */
public final class SharjahUtilEmptyTwo {
}
