package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.bean.MockBean;
import com.ralbetec.android.engine.bean.PageData;

import okhttp3.Interceptor;

/**
 * Callers reach this interface through MockPao, which returns false or null when the mock plugin
 * is absent.
 */
public interface IMock {
    /**
     * 是否显示module信息
     */
    void setShowModuleInfo(boolean showModuleInfo);

    /**
     * 获取是否显示module信息
     */
    boolean isShowModuleInfo();

    /**
     * 设置是否mock首页数据
     */
    void setMockHomeData(boolean useMockHomeData);

    /**
     * 是否mock首页数据
     */
    boolean isMockHomeData();

    /**
     * 获取mock拦截器
     */
    Interceptor getMockInterceptor();

    /**
     * add view to parent
     *
     * @param parentLayout parentView
     * @param name         name
     * @param des          des
     * @param pageId       pageId
     * @param bgColor      bgColor
     */
    void attachColumnView(ViewGroup parentLayout, String name, String des, String pageId, String bgColor);

    /**
     * add view to parent
     *
     * @param parentLayout parentView
     * @param bean         MockBean
     */
    void attachItemView(ViewGroup parentLayout, MockBean bean);

    /**
     * put current page
     */
    void putCurrentPageData(PageData pageData);
}
