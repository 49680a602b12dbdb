package com.ralbetec.android.analysis.interfaces;

/**
 * 页面打点信息。
 */
public interface IPageRecordDot {

    /**
     * Each method returns one code: page, section, nav or area.
     */
    String pageCode();

    String sectionCode();

    String navCode();

    String areaCode();
}
