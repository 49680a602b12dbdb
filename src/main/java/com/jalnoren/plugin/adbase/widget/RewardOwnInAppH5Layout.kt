/*
 * Hosts an ad landing page in a web view taken from WebViewProvider and reports when the page
 * should close. The init block inflates the binding, attaches the web view, then sets up settings,
 * a JavaScript bridge named "activity", and the download, chrome and page clients. These callbacks
 * drive the loading and error overlays and record mWebViewTitle. A download, the empty data page,
 * or the page's close call all fire onCloseListener. The owner must forward onPause and onResume
 * and call release to hand the web view back.
 */
package com.jalnoren.plugin.adbase.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.android.arouter.utils.TextUtils
import com.jalnoren.color.base.BaseJsOperation
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.databinding.AdbaseRewardOwnInAppH5Binding
import com.jalnoren.plugin.adbase.h5.WebViewProvider
import com.jalnoren.service.api.webview.IBaseWebView
import com.jalnoren.service.api.webview.IWebViewChromeClient
import com.jalnoren.service.api.webview.IWebViewClient
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.color.utils.ShellCmdBuilder
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.kt.setVisible
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

/**
 * ================================================
 * 描    述：自有激励广告的应用内H5页面
 * ================================================
 */
internal class RewardOwnInAppH5Layout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoRelativeLayout(context, attrs), IAdLog {

    /**
     * Invoked whenever the page should close; the owner decides how to tear the view down.
     */
    var onCloseListener: (() -> Unit)? = null

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Inflated and attached to this layout on first access, which happens in init.
     */
    val binding: AdbaseRewardOwnInAppH5Binding by lazy {
        AdbaseRewardOwnInAppH5Binding.inflate(layoutInflater, this, true)
    }

    /**
     * Obtained from WebViewProvider and returned to it in release, so it must not be used after
     * that.
     */
    val baseWebView: IBaseWebView = WebViewProvider.getWebView(context)

    /**
     * Last non-empty URL given to loadUrl; reused when the error view is tapped to retry.
     */
    var mUrl = ""

    var mWebViewTitle = ""

    init {
        val webView = binding.layWebview
        webView.addView(baseWebView.webView, ViewGroup.LayoutParams(-1, -1))

        // Retry reloads mUrl only when the network is connected; otherwise it shows a toast and
        // leaves the error view up.
        binding.layError.setOnClickListener {
            if (!KidsNetUtil.isConnect()) {
                ToastUtil.toastShort(resources.getString(R.string.setting_net))
                return@setOnClickListener
            }
            loadUrl(mUrl)
        }

        // init view
        layoutInflater.inflate(R.layout.layout_default_webview_error, binding.layError, true).setVisible(true)
        binding.layError.setVisible(false)
        binding.layLoading.setTextColor(0x666666)

        initAdWebView()
        // Page scripts reach native methods through the "activity" object, handled by JsOperation.
        baseWebView.addJavascriptInterface(JsOperation(context), "activity")
        initWebViewDownloadListener()
        initWebViewChromeClient()
        initWebViewClient()
    }

    private fun goBackAction() {
        if (baseWebView.webViewCanGoBack())
            baseWebView.webViewGoBack()
    }

    private fun initWebViewDownloadListener() {
        baseWebView.setBBDownloadLintener { url: String?,
                                            userAgent: String?,
                                            contentDisposition: String?,
                                            mimetype: String?,
                                            contentLength: Long ->
            if (ShellCmdBuilder.isCmdStartActivity()) {
                // When ShellCmdBuilder reports command-based launching, the viewer intent is sent
                // as a shell command instead of through startActivity.
                ShellCmdBuilder.get()
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setDataUri(url)
                    .execShellCmd()
            } else {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK is required because context need not be an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // Every download request closes the page, whether or not the viewer started.
            onCloseListener?.invoke()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initAdWebView() {
        val settings = getWebView().settings
        // 允许第三方 Cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(getWebView(), true)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Allows ad audio or video to start without a tap.
        settings.mediaPlaybackRequiresUserGesture = false
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_UP runs the back handling and consumes the key; a back ACTION_DOWN still
            // goes to super.
            if (event.action == KeyEvent.ACTION_UP) {
                handleBackPress()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 加载url地址
     * @param urlStr
     */
    fun loadUrl(urlStr: String?) {
        val url = if (TextUtils.isEmpty(urlStr)) {
            mUrl
        } else {
            urlStr!!.also { mUrl = it }
        }
        binding.layLoading.setVisible(true)
        if (url.isEmpty()) {
            // With no URL at all, the error view is shown over the loading view.
            binding.layError.setVisible(true)
        } else {
            binding.layError.setVisible(false)
            if (url.startsWith("http://") || url.startsWith("https://")) {

            }
            baseWebView.loadUrl(url)
            getWebView().clearHistory()
        }
    }

    /**
     * Both casts assume the provider's view is an android WebView; any other type throws
     * ClassCastException.
     */
    private fun asWebView(view: IBaseWebView) = view.webView as WebView

    private fun getWebView() = baseWebView.webView as WebView

    private fun initWebViewChromeClient() {
        baseWebView.setBBWebChromeClient(object : IWebViewChromeClient {
            override fun onReceivedTitle(view: IBaseWebView?, title: String?) {
                // The stored title is returned to the page through JsOperation.getWebTitle.
                mWebViewTitle = title ?: ""
            }

            override fun onProgressChanged(
                view: IBaseWebView?,
                newProgress: Int
            ) {
            }

            override fun openFileChooser(
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ) {
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
            }
        })
    }

    private fun initWebViewClient() {
        baseWebView.setBBWebViewClient(object : IWebViewClient {

            override fun onPageStarted(view: IBaseWebView?, url: String?) {
                li("onPageStarted url = %s", url)
                // Reaching this exact empty data page is treated as a signal to close.
                if (url == "data:text/html,<html></html>") {
                    // 打开空白页，关闭
                    KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "webView#打开空白页，关闭")
                    onCloseListener?.invoke()
                }
            }

            override fun onPageFinished(view: IBaseWebView, url: String?) {
                li("onPageFinished url = %s loading = %s", url, binding.layLoading)
                // Only the loading overlay is hidden, so an error view shown by onReceivedError
                // stays visible.
                binding.layLoading.setVisible(false)
            }

            override fun onReceivedError(
                view: IBaseWebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                binding.layLoading.setVisible(false)
                binding.layError.setVisible(true)
                log("onReceivedError code = %s, msg = %s, failUrl = %s", errorCode, description, failingUrl)
            }

            override fun shouldOverrideUrlLoading(view: IBaseWebView, url: String): Boolean {
                log("shouldOverrideUrlLoading url = %s", url)
                val activity = ActivityManager.getDefault().curAct
                // Link navigation is passed to openInCustomTab, using the current activity when
                // there is one and this view's context otherwise; its result decides whether the
                // web view skips the load.
                return WebViewProvider.openInCustomTab(asWebView(view), activity
                    ?: context, url)
            }

            override fun onReceivedSslError(view: IBaseWebView?) {
                li("onReceivedSslError")
            }

        })
    }

    /**
     * Inner, so bridge calls reach this layout's title, close listener and history navigation.
     */
    inner class JsOperation(context: Context) :
        BaseJsOperation(context) {
        override fun getWebTitle(): String {
            return mWebViewTitle
        }

        override fun closePageImpl() {
            onCloseListener?.invoke()
        }

        override fun goBackImpl() {
            goBackAction()
        }
    }

    fun showClose(isShow: Boolean) {
        binding.ivPageClose.setVisible(isShow)
    }

    fun onPause() {
        getWebView().onPause()
    }

    fun onResume() {
        getWebView().onResume()
    }

    fun release() {
        WebViewProvider.releaseWebView(baseWebView)
    }

    fun handleBackPress() {
        // Any result other than the string "false", including "null" when beforeBack is undefined,
        // goes back in history; nothing happens when there is no history.
        getWebView().evaluateJavascript("javascript:window.beforeBack()") {
            if ("false" != it) {
                goBackAction()
            }
        }
    }

    override fun subTag() = "InAppH5"

}
