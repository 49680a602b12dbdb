/*
 * Reports, through IPageRecordDot, the page and section codes of PrivacyDialogFragment's
 * @PageRecord annotation, leaving the navigation and area codes empty.
 */
package com.ralbetec.android.privacy.library.dialog;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class PrivacyDialogFragmentAnalysis implements IPageRecordDot {
    @Override
    public String pageCode() {
        return "\u9690\u79c1\u5f39\u7a97";
    }

    @Override
    public String sectionCode() {
        return "\u63d2\u5c4f";
    }

    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String areaCode() {
        return "";
    }
}
