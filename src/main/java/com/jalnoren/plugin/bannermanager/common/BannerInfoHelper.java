/*
 * Holds one static list of direct-customer ad config items, null until the setter is first called;
 * the getter carries the IPC annotation.
 */
package com.jalnoren.plugin.bannermanager.common;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 描述:Banner显示信息辅助类
 */
public class BannerInfoHelper {
    /**
     * 直客广告数据结构
     */
    private static List<AdConfigItemBean> adConfigItemBeanList = null;

    /**
     * 设置广告信息
     */
    public static void setAdConfigItemBeanList(List<AdConfigItemBean> adConfigItemBeanList) {
        // Stores the caller's list reference as it is, so later changes to that list are seen by
        // readers.
        BannerInfoHelper.adConfigItemBeanList = adConfigItemBeanList;
    }

    /**
     * 获取广告信息
     */
    @IPCAnnotation
    public static List<AdConfigItemBean> getAdConfigItemBeanList() {
        return adConfigItemBeanList;
    }

}
