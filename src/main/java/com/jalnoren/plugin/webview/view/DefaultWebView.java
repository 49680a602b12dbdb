/*
 * Wraps the platform WebView behind the app's IBaseWebView interface. The constructor fixes the
 * web settings, and the setBB methods translate platform client callbacks into the app's listener
 * interfaces, passing this view as the source. Navigation can be decided locally by a flag and a
 * host list set through setters, or otherwise by the supplied IWebViewClient. On international
 * builds an SSL error opens a continue-or-cancel dialog. Accepting it remembers that host, so
 * later errors for the same host proceed without asking.
 */
package com.jalnoren.plugin.webview.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.service.api.webview.IBaseWebView;
import com.jalnoren.service.api.webview.IWebViewChromeClient;
import com.jalnoren.service.api.webview.IWebViewClient;
import com.jalnoren.service.api.webview.IWebViewDownloadListener;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.color.utils.BaseWebViewUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.ralbetec.android.base.util.L;

public class DefaultWebView extends android.webkit.WebView implements IBaseWebView {

    /**
     * When true, shouldOverrideUrlLoading decides from unFilterLoadingHosts and never consults the
     * IWebViewClient.
     */
    private boolean shouldOverrideUrlLoading = false;
    /**
     * Matched as substrings of the whole URL; if null while the flag is on, every navigation is
     * blocked.
     */
    private String[] unFilterLoadingHosts = null;
    private boolean isDestroyed = false;
    /**
     * Set after the user accepts an SSL warning. Only one host is remembered, and accepting a
     * warning for another host replaces it.
     */
    private boolean mHandlerProceed;
    private String mProceedHost;

    public DefaultWebView(Context context) {
        super(context);
        // Remote debugging of page contents is turned on only in test mode.
        WebView.setWebContentsDebuggingEnabled(KidsAppUtil.isAppTestMode());
        L.e("webview = DefaultWebView");
        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // Text is fixed at 100 percent zoom.
        webSettings.setTextZoom(100);
        BaseWebViewUtil.fixVulnerabilitys(this);
        // Lets page media start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        WebView.setWebContentsDebuggingEnabled(KidsAppUtil.isAppTestMode());
    }

    @Override
    public void destroy() {
        // Lets holders of the IBaseWebView check isDestroyed before touching a destroyed view.
        isDestroyed = true;
        super.destroy();
    }

    @Override
    public View getWebView() {
        return this;
    }

    @Override
    public boolean webViewCanGoBack() {
        return this.canGoBack();
    }

    @Override
    public void webViewGoBack() {
        this.goBack();
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void setBBDownloadLintener(IWebViewDownloadListener listener) {
        // A null listener leaves any earlier download listener in place; setBBWebChromeClient and
        // setBBWebViewClient treat null the same way.
        if (listener == null) {
            return;
        }
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
        });
    }

    @Override
    public void setBBWebChromeClient(IWebViewChromeClient listener) {
        if (listener == null) {
            return;
        }
        // Each call replaces the whole chrome client. Only progress, title and file-chooser events
        // reach the listener.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                listener.onProgressChanged(DefaultWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                listener.onReceivedTitle(DefaultWebView.this, title);
            }

            /**
             * 文件选择回调，交给外部处理
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits to calling filePathCallback, so the listener must answer
                // it, with null on cancel, or the page gets no result.
                listener.openFileChooser(filePathCallback, fileChooserParams);
                return true;
            }

            /**
             * 旧版WebView的文件选择回调，用于H5 input type file 选择框
             */
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType,
                                        String capture) {
                // acceptType and capture are dropped, so this path passes only the callback on.
                listener.openFileChooser(uploadMsg);
            }
        });
    }

    @Override
    public void setBBWebViewClient(IWebViewClient client) {
        if (client == null) {
            return;
        }
        // Replaces any earlier WebViewClient; only the callbacks below reach the IWebViewClient.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                client.onPageFinished(DefaultWebView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                client.onPageStarted(DefaultWebView.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                client.onReceivedError(DefaultWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // Non-international builds use the default handling, which cancels the load. If
                // that throws, the current activity is closed.
                if (ColoringProjectUtil.isInternationalApp()) {
                    // A later error for any URL on the remembered host proceeds at once, and this
                    // early return skips client.onReceivedSslError.
                    if (mHandlerProceed && mProceedHost != null
                            && mProceedHost.equals(Uri.parse(sslError.getUrl()).getHost())) {
                        handler.proceed();
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("There are problems with the security certificate for this site.");
                    sb.append("\n\n");
                    // Each reported error type adds one bullet line, so an untrusted and expired
                    // certificate lists two reasons.
                    if (sslError.hasError(SslError.SSL_UNTRUSTED)) {
                        sb.append(" - ").append("This certificate is not from a trusted authority.").append("\n");
                    }
                    if (sslError.hasError(SslError.SSL_IDMISMATCH)) {
                        sb.append(" - ").append("The name of the site does not match the name on the certificate.").append("\n");
                    }
                    if (sslError.hasError(SslError.SSL_EXPIRED)) {
                        sb.append(" - ").append("This certificate has expired.").append("\n");
                    }
                    if (sslError.hasError(SslError.SSL_NOTYETVALID)) {
                        sb.append(" - ").append("This certificate is not valid yet.").append("\n");
                    }
                    if (sslError.hasError(SslError.SSL_DATE_INVALID)) {
                        sb.append(" - ").append("The date of the certificate is invalid.").append("\n");
                    }
                    if (sslError.hasError(SslError.SSL_INVALID)) {
                        sb.append(" - ").append("A generic error occurred.").append("\n");
                    }
                    final Activity currentActivity = ActivityManager.getDefault().getCurAct();
                    // With no live activity to show a dialog on, the load is cancelled.
                    if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                        try {
                            handler.cancel();
                        } catch (Exception e) {
                        }
                    } else {
                        // 让用户选择继续访问或取消
                        ApkUtil.showContinueCancelDialog(
                                currentActivity,
                                android.R.drawable.ic_dialog_info,
                                "Security warning",
                                sb.toString(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        handler.proceed();
                                        // The host is remembered only after the user chooses to
                                        // continue.
                                        mProceedHost = Uri.parse(sslError.getUrl()).getHost();
                                        mHandlerProceed = true;
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        handler.cancel();

                                        // Cancelling also closes the current activity.
                                        if (currentActivity != null && !currentActivity.isFinishing()) {
                                            currentActivity.finish();
                                        }
                                    }
                                });
                    }
                } else {
                    try {
                        super.onReceivedSslError(view, handler, sslError);
                    } catch (Exception e) {
                        Activity activity = ActivityManager.getDefault().getCurAct();
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
                // The client is told of every SSL error here, whether it was proceeded, cancelled
                // or still waiting on the dialog.
                client.onReceivedSslError(DefaultWebView.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (shouldOverrideUrlLoading) {
                    if (unFilterLoadingHosts == null) {
                        return true;
                    }

                    for (String host : unFilterLoadingHosts) {
                        if (url.contains(host)) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    // The base result is discarded, so the IWebViewClient alone decides.
                    super.shouldOverrideUrlLoading(view, url);
                    return client.shouldOverrideUrlLoading(DefaultWebView.this, url);
                }
            }
        });
    }

    /**
     * Read on each navigation, but only by a client installed through setBBWebViewClient.
     */
    public void setShouldOverrideUrlLoading(boolean shouldOverrideUrlLoading) {
        this.shouldOverrideUrlLoading = shouldOverrideUrlLoading;
    }

    public void setUnFilterLoadingHosts(String[] unFilterLoadingHosts) {
        this.unFilterLoadingHosts = unFilterLoadingHosts;
    }
}
