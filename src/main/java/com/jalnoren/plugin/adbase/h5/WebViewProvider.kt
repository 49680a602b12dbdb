package com.jalnoren.plugin.adbase.h5

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import com.jalnoren.service.api.webview.IBaseWebView
import com.jalnoren.service.api.webview.IWebView
import com.jalnoren.service.api.webview.WebViewManager

/**
 * Web views of the ad pages: made by the web view plugin, released when the page goes, and links
 * that leave the ad opened outside the app.
 */
object WebViewProvider {

    fun getWebView(context: Context): IBaseWebView {
        return WebViewManager.get().createBaseWebView(context, IWebView.WebType.Normal)
    }

    fun releaseWebView(webView: IBaseWebView?) {
        // A null web view is ignored.
        webView ?: return
        (webView.webView?.parent as? ViewGroup)?.removeView(webView.webView)
        if (!webView.isDestroyed) {
            webView.destroy()
        }
    }

    /**
     * Opens a web link followed from a loaded ad page outside the app; true when it was handed on
     * (the web view then does not load it). Links before the page has loaded (redirects) and
     * other schemes stay in the web view.
     */
    fun openInCustomTab(webView: WebView?, context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return false
        // With no url yet, the page is still loading, so redirects stay in the web view.
        if (webView?.url == null) return false
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
