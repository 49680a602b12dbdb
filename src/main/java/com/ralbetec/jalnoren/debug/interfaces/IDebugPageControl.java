/*
 * Contract for the debug console's pages: building the default set, which may fail on a package
 * lookup, reading the list and adding widget pages.
 */
package com.ralbetec.jalnoren.debug.interfaces;

import android.content.pm.PackageManager;

import com.ralbetec.jalnoren.debug.page.BasePageData;

import java.util.List;

public interface IDebugPageControl {
    void initDefaultPage() throws PackageManager.NameNotFoundException;

    List<BasePageData> getPageList();

    void addWidgetPage(BasePageData page);
}
