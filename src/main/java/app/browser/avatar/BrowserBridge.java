/*
 * Single static hook taking a browser and a package name; its body is empty, so nothing is opened.
 */
package app.browser.avatar;

import com.ralbetec.android.base.module.IBrowser;

/**
 * 浏览器桥接类。
 */
public final class BrowserBridge {

    public static void openInBrowser(final IBrowser browser, final String gamePackageName) {
    }
}
