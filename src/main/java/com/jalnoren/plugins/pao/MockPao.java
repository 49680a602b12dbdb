/*
 * Static facade over the mock plugin, found under its route through BasePao. Every method looks
 * the plugin up again and forwards to it. Without the plugin, setters and view attachment do
 * nothing, flag queries answer false and getMockInterceptor returns null.
 */
package com.jalnoren.plugins.pao;

import android.view.ViewGroup;

import com.jalnoren.bean.MockBean;
import com.jalnoren.plugins.interfaces.IMock;
import com.ralbetec.android.engine.bean.PageData;

import okhttp3.Interceptor;

/**
 * Mock业务模块封装
 */
public class MockPao extends BasePao {


    public static void setShowModuleInfo(boolean showModuleInfo) {
        IMock plugin = getPlugin();
        if (plugin != null) {
            plugin.setShowModuleInfo(showModuleInfo);
        }
    }

    public static boolean isShowModuleInfo() {
        IMock plugin = getPlugin();
        if (plugin != null) {
            return plugin.isShowModuleInfo();
        }
        // With no plugin, module info counts as hidden.
        return false;
    }

    public static void setMockHomeData(boolean useMockHomeData) {
        IMock plugin = getPlugin();
        if (plugin != null) {
            plugin.setMockHomeData(useMockHomeData);
        }
    }

    public static boolean isMockHomeData() {
        IMock plugin = getPlugin();
        if (plugin != null) {
            return plugin.isMockHomeData();
        }
        // With no plugin, home data counts as real, not mocked.
        return false;
    }

    public static Interceptor getMockInterceptor() {
        IMock plugin = getPlugin();
        if (plugin != null) {
            return plugin.getMockInterceptor();
        }
        // Null means there is no interceptor, so a caller adding it to an OkHttp client has to
        // skip it in that case.
        return null;
    }

    public static void attachColumnView(ViewGroup parentLayout, String name, String des, String pageId, String bgColor) {
        IMock plugin = getPlugin();
        if (plugin != null) {
            plugin.attachColumnView(parentLayout, name, des, pageId, bgColor);
        }
    }

    public static void attachItemView(ViewGroup parentLayout, MockBean bean) {
        IMock plugin = getPlugin();
        if (plugin != null) {
            plugin.attachItemView(parentLayout, bean);
        }
    }

    public static void putCurrentPageData(PageData pageData) {
        IMock plugin = getPlugin();
        if (plugin != null) {
            plugin.putCurrentPageData(pageData);
        }
    }

    private static IMock getPlugin() {
        // Uses the inherited BasePao lookup and casts, so the route must resolve to an IMock
        // implementation.
        return (IMock) BasePao.getPlugin("/Plugin_Mock/Mock");
    }
}
