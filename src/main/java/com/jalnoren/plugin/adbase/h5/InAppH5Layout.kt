/*
 * Wraps a WebView obtained from WebViewProvider in a layout with a title bar, a loading overlay
 * and a tap-to-retry error view. The init block builds the views, sets up the WebView, registers a
 * JavaScript bridge named "activity", and installs the download, chrome and page callbacks.
 * setOpenParam fills in the title and toolbar, and load checks the network before loadUrl starts
 * the page. The back key, the toolbar back button and the page's own back call all lead to
 * goBackAction. It steps back through history, or calls onCloseListener when there is none.
 * release hands the WebView back to the provider.
 */
package com.jalnoren.plugin.adbase.h5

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
import com.jalnoren.color.base.BaseJsOperation
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.databinding.AdbaseActivityInAppH5Binding
import com.jalnoren.service.api.webview.IBaseWebView
import com.jalnoren.service.api.webview.IWebViewChromeClient
import com.jalnoren.service.api.webview.IWebViewClient
import com.jalnoren.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.color.utils.ShellCmdBuilder
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.kt.setVisible
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

class InAppH5Layout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoRelativeLayout(context, attrs), IAdLog {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflated lazily and attached to this layout, and first touched in the init block.
     */
    val binding: AdbaseActivityInAppH5Binding by lazy {
        AdbaseActivityInAppH5Binding.inflate(layoutInflater, this, true)
    }
    /**
     * Recomputed on each access by casting the provider's view, so the provider must supply an
     * android.webkit.WebView.
     */
    private val webView: WebView
        get() = baseWebView.getWebView() as WebView

    /**
     * This is declared above the init block, so it is already set when init adds its view to
     * layWebview.
     */
    val baseWebView: IBaseWebView = WebViewProvider.getWebView(context)
    private var openParam: InAppH5Param = InAppH5Param()
    var onCloseListener: (() -> Unit)? = null

    init {
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.layWebview.addView(
            baseWebView.getWebView(),
            layoutParams
        )

        // Tapping the error view shows a network toast while offline; otherwise it retries the
        // load.
        binding.layError.setOnClickListener {
            if (!KidsNetUtil.isConnect()) {
                ToastUtil.toastShort(resources.getString(R.string.setting_net))
            } else {
                loadUrl()
            }
        }
        // The default error layout is inflated into layError and made visible, while layError
        // itself stays hidden until a load fails.
        val errorView = layoutInflater.inflate(
            R.layout.layout_default_webview_error,
            binding.layError,
            true
        )
        errorView.setVisible(true)
        binding.layError.setVisible(false)

        binding.toolbarBack?.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 600)) {
                return@setOnClickListener
            }
            handleBackPress()
        }
        binding.layLoading.setTextColor(0x666666)
        initAdWebView()

        val jsOperation = JsOperation(context)
        baseWebView.addJavascriptInterface(jsOperation, "activity")

        initWebViewDownloadListener()

        initWebViewChromeClient()

        initWebViewClient()
    }

    /**
     * This is the bridge that page script reaches as window.activity, letting the page go back,
     * close the host, or read the configured title.
     */
    inner class JsOperation(context: Context) : BaseJsOperation(context) {
        override fun goBackImpl() {
            goBackAction()
        }

        override fun closePageImpl() {
            onCloseListener?.invoke()
        }

        override fun getWebTitle(): String {
            return openParam.title
        }
    }

    /**
     * When there is no history left, the history is cleared and the host is asked to close.
     */
    private fun goBackAction() {
        if (baseWebView.webViewCanGoBack()) {
            baseWebView.webViewGoBack()
        } else {
            webView.clearHistory()
            onCloseListener?.invoke()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initAdWebView() {
        // Third-party cookies are allowed for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Media is allowed to autoplay without a user tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false
    }

    private fun loadUrl() {
        binding.layLoading.setVisible(true)
        // With an empty URL the error view is shown on top of the loading overlay and nothing is
        // loaded.
        if (openParam.openUrl.isEmpty()) {
            binding.layError.setVisible(true)
        } else {
            binding.layError.setVisible(false)

            val url = openParam.openUrl
            val fixedUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else {
                "https://$url"
            }

            baseWebView.loadUrl(fixedUrl)
            webView.clearHistory()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            // Only the key-up of BACK is consumed, so the matching key-down still goes to the
            // default dispatch.
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                handleBackPress()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun load() {
        // While offline, the error view is shown instead of starting a load.
        if (!KidsNetUtil.isConnect()) {
            binding.layError.setVisible(true)
        } else {
            loadUrl()
        }
    }

    fun setOpenParam(openParam: InAppH5Param) {
        this.openParam = openParam
        binding.toolbarTitle.text = openParam.title
        if (!openParam.isShowTitle) {
            binding.browserToolbarLayout.setVisible(false)
        } else {
            binding.browserToolbarLayout.setVisible(true)
        }
    }

    private fun asWebView(view: IBaseWebView): WebView {
        return view.getWebView() as WebView
    }

    internal fun handleBackPress() {
        // The callback gets the script result as a JSON string. Only the literal "false" cancels
        // navigation, so a missing beforeBack function, which yields "null", still goes back.
        webView.evaluateJavascript("javascript:window.beforeBack()") { value ->
            if ("false" != value) {
                goBackAction()
            }
        }
    }

    private fun initWebViewDownloadListener() {
        // Every download is handed outside the WebView, by a shell command or an ACTION_VIEW
        // intent, and then the page closes itself.
        baseWebView.setBBDownloadLintener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val path = url
            // The shell route is used only when ShellCmdBuilder allows starting activities and the
            // URL passes the character check below.
            if (ShellCmdBuilder.isCmdStartActivity() && isPlainShellArgument(path)) {
                ShellCmdBuilder.get()
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setDataUri(path)
                    .execShellCmd()
            } else {
                //其他情况
                try {
                    val uri = Uri.parse(path)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            onCloseListener?.invoke()
        }
    }

    private fun isPlainShellArgument(value: String): Boolean {
        return value.isNotEmpty() && value.all {
            (it.code < 128 && it.isLetterOrDigit()) || it in "-._~:/?#@=%+,"
        }
    }

    private fun initWebViewChromeClient() {
        // Every chrome callback is empty, so progress and titles are ignored and file chooser
        // callbacks are never answered.
        baseWebView.setBBWebChromeClient(object : IWebViewChromeClient {
            override fun onProgressChanged(view: IBaseWebView?, newProgress: Int) {

            }

            override fun onReceivedTitle(webView: IBaseWebView?, title: String?) {
            }

            override fun openFileChooser(valueCallback: ValueCallback<Uri?>?) {
            }

            override fun openFileChooser(
                valueCallback: ValueCallback<Array<Uri?>?>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ) {
            }
        })
    }

    private fun initWebViewClient() {
        baseWebView.setBBWebViewClient(object : IWebViewClient {
            override fun onPageFinished(view: IBaseWebView, url: String?) {
                li("onPageFinished url = %s loading = %s", url, binding.layLoading)
                // The loading overlay is hidden when any page finishes, including pages that
                // failed.
                binding.layLoading.setVisible(false)
            }

            override fun onPageStarted(view: IBaseWebView?, url: String?) {
                li("onPageStarted url = %s", url)
                // Loading this exact empty data page closes the host.
                if (url == "data:text/html,<html></html>") {
                    KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "webView#打开空白页，关闭")
                    onCloseListener?.invoke()
                }
            }

            override fun onReceivedError(
                view: IBaseWebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // A load error hides the loading overlay and shows the retry view.
                binding.layLoading.setVisible(false)
                binding.layError.setVisible(true)

                log(
                    "onReceivedError code = %s, msg = %s, failUrl = %s",
                    errorCode,
                    description,
                    failingUrl
                )
            }

            override fun shouldOverrideUrlLoading(view: IBaseWebView, url: String): Boolean {
                log("shouldOverrideUrlLoading url = %s", url)
                // WebViewProvider.openInCustomTab decides the routing, using the current
                // foreground activity if there is one and this view's context otherwise. Its
                // result is returned as the override decision.
                return WebViewProvider.openInCustomTab(
                    asWebView(view), ActivityManager.getDefault().curAct ?: context, url
                )
            }

            // SSL errors are only logged here.
            override fun onReceivedSslError(view: IBaseWebView?) {
                li("onReceivedSslError")
            }
        })
    }

    fun showClose(show: Boolean) {
        binding.ivPageClose.setVisible(show)
    }

    fun release() {
        // The activity calls this from onDestroy to hand the WebView back to WebViewProvider.
        WebViewProvider.releaseWebView(baseWebView)
    }

    override fun subTag(): String {
        return "InAppH5"
    }
}
