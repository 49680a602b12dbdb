/*
 * Supplies the page-record codes for the permission dialog: its pageCode and sectionCode match the
 * PageRecord annotation on PermissionDialogFragment, while areaCode and navCode return empty
 * strings.
 */
package com.ralbetec.android.privacy.library.dialog;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class PermissionDialogFragmentAnalysis implements IPageRecordDot {

  @Override
  public String areaCode() {
    return "";
  }

  @Override
  public String navCode() {
    return "";
  }

  @Override
  public String pageCode() {
    return "隐私授权弹窗";
  }

  @Override
  public String sectionCode() {
    return "插屏";
  }
}
