/*
 * Algorithm parameter group: area and package filter values, a file path, and a list of weighted
 * numeric ranges. It holds plain data with no logic.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;

import java.util.List;

/**
 * 描述：算法参数组
 */
@Keep
public class AlgorithmConfigBean extends BaseConfigBean {
    private String areaFilterID;
    private int packageFilter;
    private int payPackageNum;
    public String filepath;
    /**
     * Left null when not set or absent from the JSON, so readers must check it before iterating.
     */
    public List<ConfigBean> config;


    public String getAreaFilterID() {
        return areaFilterID;
    }

    public int getPackageFilter() {
        return packageFilter;
    }

    public int getPayPackageNum() {
        return payPackageNum;
    }

    public void setAreaFilterID(String areaFilterID) {
        this.areaFilterID = areaFilterID;
    }

    public void setPackageFilter(int packageFilter) {
        this.packageFilter = packageFilter;
    }

    public void setPayPackageNum(int payPackageNum) {
        this.payPackageNum = payPackageNum;
    }

    /**
     * One weighted range in config; this class does not check that startNum is at most endNum.
     */
    public static class ConfigBean implements IKeepInnerBean {
        public int startNum;
        public int endNum;
        public float weight;
    }
}
