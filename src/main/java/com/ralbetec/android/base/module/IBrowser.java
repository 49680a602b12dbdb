/*
 * Declares the operations a caller uses to ask for a URL to be opened, plus callbacks into a page
 * that is already open. The open methods form overload families. Each family member differs only
 * in which optional arguments it takes: an originalId, a needCheckPermission flag or an
 * isLandscape flag. These combine with the NotAddHeader, NewWindow and AdCommonWebView name
 * variants.
 */
package com.ralbetec.android.base.module;

/**
 * 服务IBrowser定义 用于页面直接跳转，打开h5等
 */
public interface IBrowser {

    void open(String url);

    void open(String url,String originalId);

    void open(String url, String originalId, boolean needCheckPermission);

    void openNotAddHeader(String url);

    void openNotAddHeader(String url,String originalId);

    void openNewWindow(String url);

    void openNewWindow(String url,String originalId);

    void openNewWindow(String url, String originalId, boolean needCheckPermission);

    void openNewWindowNotAddHeader(String url, String originalId);

    void openNewWindowNotAddHeader(String url);

    void openWithOrientation(String url, String originalId, boolean isLandscape);

    /**
     * Argument order differs between families: here isLandscape comes after needCheckPermission,
     * while the four-argument openNewWindowWithOrientation takes isLandscape before
     * needCheckPermission, so two booleans can be swapped silently.
     */
    void openWithOrientation(String url, String originalId, boolean needCheckPermission, boolean isLandscape);

    void openWithOrientation(String url, boolean isLandscape);

    void openNewWindowWithOrientation(String url, String originalId, boolean isLandscape,boolean needCheckPermission);

    void openNewWindowWithOrientation(String url, boolean isLandscape);

    void openNewWindowWithOrientation(String url, String originalId, boolean isLandscape);

    void openNotAddHeaderWithOrientation(String url, String originalId, boolean isLandscape);

    void openNotAddHeaderWithOrientation(String url, boolean isLandscape);

    void openNewWindowNotAddHeaderWithOrientation(String url, String originalId, boolean isLandscape);

    void openNewWindowNotAddHeaderWithOrientation(String url, boolean isLandscape);

    void openNotAddHeaderAdCommonWebView(String url);

    void openNotAddHeaderAdCommonWebView(String url,String originalId);

    void openNotAddHeaderAdCommonWebViewWithOrientation(String url, String originalId, boolean isLandscape);

    void openNotAddHeaderAdCommonWebViewWithOrientation(String url, boolean isLandscape);

    void setKeySpecifyExitPage(String keySpecifyExitPage);

    void finishAllBrowserActivity();

    void protocolRefreshWeb();

    /**
     * Both callbacks take an originalId, the same kind of argument the open overloads accept.
     */
    void callbackJS(final String jsFuncName, final String callJsonStr, final String originalId);

    void callbackReloadUrl(String url, String originalId);

}
