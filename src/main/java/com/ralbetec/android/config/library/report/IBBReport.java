/*
 * Reporting contract: one method takes a full report bean, the other two report a click or a show
 * event by its key.
 */
package com.ralbetec.android.config.library.report;

import com.ralbetec.android.config.library.bean.report.IReportBean;

public interface IBBReport {

    void reportSystem(IReportBean reportBean);

    void reportSystemConfigByClick(String eventKey);

    void reportSystemConfigByShow(String eventKey);
}
