/*
 * Opens a built-in web page by calling a static openProtocol(String, String) on a class loaded by
 * name at runtime, and returns its String result.
 */
package com.jalnoren.plugins.pao;

import java.lang.reflect.Method;

public class PlatformSystemPao {

    /**
     * 打开系统内置网页
     *
     * @param url    网页地址
     */
    public static String openProtocol(String url) {
        return openProtocol(url, "3");
    }

    /**
     * 打开系统内置网页
     *
     * @param url    网页地址
     * @param mBgColor    背景颜色
     */
    public static String openProtocol(String url, String mBgColor) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem");
            Method method = clazz.getMethod("openProtocol", String.class, String.class);
            value = (String) method.invoke(null, url, mBgColor);
        } catch (Exception e) {
            // Any failure, including a missing class or method, is printed and "" is returned; a
            // null from the call itself is returned unchanged.
            e.printStackTrace();
        }
        return value;
    }
}
