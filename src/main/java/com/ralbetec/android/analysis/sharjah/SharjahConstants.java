/*
 * Declares a final class with no members in the Sharjah analysis package.
 */
package com.ralbetec.android.analysis.sharjah;

public final class SharjahConstants {
}
