package com.ralbetec.android.analysis.interfaces;

/**
 * Adds no methods to IBBAnalysis; UmengAssistHelper finds its module with an instanceof check.
 */
public interface IBBUmengAnalysis extends IBBAnalysis {
}
