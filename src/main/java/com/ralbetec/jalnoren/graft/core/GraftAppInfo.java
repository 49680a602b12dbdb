/*
 * Plain holder for an app's package name, version name and code, and project and product ids; the
 * empty constructor leaves the strings null and the code zero.
 */
package com.ralbetec.jalnoren.graft.core;

/**
 * 应用相关信息
 */
public class GraftAppInfo {
    public String packageName;// 包名
    public String versionName;
    public int versionCode;
    public String projectId;
    public String productId;

    public GraftAppInfo() {
    }

    public GraftAppInfo(String packageName, String versionName, int versionCode, String projectId, String productId) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.projectId = projectId;
        this.productId = productId;
    }

}
