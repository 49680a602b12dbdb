/*
 * Wraps a list of WorldFieldDataBean items; the getter returns null when no list has been set.
 */
package com.jalnoren.bean;

import java.util.List;

//栏目数据内容
public class PackageListBean {

    List<WorldFieldDataBean> packageList;


    public List<WorldFieldDataBean> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<WorldFieldDataBean> packageList) {
        this.packageList = packageList;
    }


}
