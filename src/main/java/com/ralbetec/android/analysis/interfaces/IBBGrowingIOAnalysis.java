/*
 * Marker interface that declares nothing beyond the IBBAnalysis contract.
 */
package com.ralbetec.android.analysis.interfaces;

public interface IBBGrowingIOAnalysis extends IBBAnalysis {
}
