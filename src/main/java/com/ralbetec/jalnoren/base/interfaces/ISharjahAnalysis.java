package com.ralbetec.jalnoren.base.interfaces;

/**
 * Sharjah analytics, reached through AnalysisManager.sharjah().
 */
public interface ISharjahAnalysis {
}
