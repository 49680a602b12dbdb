/*
 * Pairs one URL pattern with a comparison mode. Instances come only from the static factories
 * because the constructor is private, and isMatch compares a URL against the pattern by equality,
 * substring or prefix.
 */
package com.ralbetec.jalnoren.network.sampling;

/**
 * Description:指定哪些需要抽样的URL
 *
 */
public class BlackUrlBean {
    private String urlParam;
    private int compareMethod;
    private static final int METHOD_EQUAL = 1;
    private static final int METHOD_CONTAIN = 2;
    private static final int METHOD_START_WITH = 3;

    private BlackUrlBean() {
    }

    /**
     * An unknown mode returns false, and url must not be null. For example, startWith("/api")
     * matches "/api/user" but not "/v1/api".
     */
    public boolean isMatch(String url) {
        if (compareMethod == METHOD_EQUAL) {
            return url.equals(urlParam);
        } else if (compareMethod == METHOD_CONTAIN) {
            return url.contains(urlParam);
        } else if (compareMethod == METHOD_START_WITH) {
            return url.startsWith(urlParam);
        }
        return false;
    }

    public static BlackUrlBean equal(String url) {
        return build(url, METHOD_EQUAL);
    }

    public static BlackUrlBean contains(String url) {
        return build(url, METHOD_CONTAIN);
    }

    public static BlackUrlBean startWith(String url) {
        return build(url, METHOD_START_WITH);
    }

    /**
     * Stores any int mode without checking it.
     */
    public static BlackUrlBean build(String url, int method) {
        BlackUrlBean bean = new BlackUrlBean();
        bean.urlParam = url;
        bean.compareMethod = method;
        return bean;
    }
}
