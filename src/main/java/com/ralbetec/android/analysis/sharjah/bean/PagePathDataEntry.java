package com.ralbetec.android.analysis.sharjah.bean;

/**
 * 阅读路径上的一个页面节点。
 */
public class PagePathDataEntry {
}
