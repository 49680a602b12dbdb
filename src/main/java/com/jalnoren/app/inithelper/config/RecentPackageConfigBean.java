/*
 * Config bean listing package entries. The list is null, not empty, when nothing was assigned, so
 * callers should check before iterating.
 */
package com.jalnoren.app.inithelper.config;

import java.util.List;

/**
 * 海外"我的"最近包配置：预先加入最近列表的子包
 */
public class RecentPackageConfigBean extends BaseConfigBean {
    public List<PackageData> packageList;

    /**
     * One list item, holding only a package identifier.
     */
    public static class PackageData {
        public String packageIdent;

        public String getPackageIdent() {
            return packageIdent;
        }
    }

    public List<PackageData> getPackageList() {
        return packageList;
    }
}
