/*
 * Hosts a full-screen WebView that loads a URL passed in the launching intent and hands the
 * intent's params string to page JavaScript. openWeb puts the url and params extras into the
 * intent. onCreate reads them, builds the WebView, configures it through initWebView (which
 * installs the client through initWebClient), and only then loads the url. The client asks the
 * user through a dialog on certificate errors and remembers the one host they accepted, so later
 * errors from that host proceed silently. Links whose scheme does not start with "http" are handed
 * to the system as ACTION_VIEW intents.
 */
package com.ralbetec.jalnoren.ad.core.internal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;

/**
 * 通用WebView
 *
 */
public class BBAdWebViewActivity extends Activity {
    /**
     * Created in onCreate; every setting, the JS bridge and the client are applied to it before
     * loadUrl runs.
     */
    WebView mWebView;
    /**
     * Taken from the "url" extra; stays null when the activity was started without an intent.
     */
    String url;
    /**
     * Taken from the "params" extra and returned unchanged to page JavaScript by getExtras.
     */
    String params;
    /*是否执行过ssl校验dialog的handler.proceed();方法. 仅对同一站点生效*/
    boolean mHandlerProceed;
    /**
     * Host of the last certificate error the user chose to continue past; only one host is kept,
     * so accepting another host replaces it.
     */
    String mProceedHost;

    /**
     * 配置WebView
     */
    private void initWebView() {
        // Runs from onCreate before loadUrl, so the first page already loads with these settings
        // and with the AndroidService bridge attached.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //禁用掉所有相关的文件访问
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //禁用密码保存
        webSettings.setSavePassword(false);
        //js
        webSettings.setJavaScriptEnabled(true);
        //缩放操作
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。
        webSettings.setDomStorageEnabled(true);
        //扩大比例的缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);//设置是否使用内置缩放机制
        webSettings.setLoadWithOverviewMode(true);
        //设置文本缩放percentage和是否可以文本缩放
        webSettings.setTextZoom(100);
        // 添加WebView CustomUserAgent(在这首先获取其原本的UserAgent)
        webSettings.setUserAgentString(webSettings.getUserAgentString() + getWebViewUserAgent());
        //无需用户手势即可播放媒体
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //安全：移除系统注入的JS接口，规避任意代码执行漏洞
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Together with the line above and below, drops the three interface names the platform may
        // inject, leaving AndroidService as the only bridge this code adds.
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        //适配JS接口
        mWebView.addJavascriptInterface(this, "AndroidService");
        //设置WebView Client 客户端
        initWebClient();
    }

    private void initWebClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
                // Any exception while reading the error or posting the dialog lands in the catch
                // below, which closes the activity.
                try {
                    // Skips the dialog only for the remembered host: after the user continues past
                    // an error on host A, a later error on host A proceeds at once, while an error
                    // on host B still prompts.
                    if (mHandlerProceed && mProceedHost != null
                            && mProceedHost.equals(Uri.parse(e.getUrl()).getHost())) {
                        //继续执行
                        handler.proceed();
                        return;
                    }
                    // One bullet line is added for each flag set on the error, so a certificate
                    // that is both untrusted and expired produces two lines.
                    final StringBuilder builder = new StringBuilder();
                    builder.append("There are problems with the security certificate for this site.");
                    builder.append("\n\n");
                    // Check the certificate authority.
                    if (e.hasError(SslError.SSL_UNTRUSTED)) {
                        builder.append(" - ");
                        builder.append("This certificate is not from a trusted authority.");
                        builder.append("\n");
                    }
                    // Check the certificate host name.
                    if (e.hasError(SslError.SSL_IDMISMATCH)) {
                        builder.append(" - ");
                        builder.append("The name of the site does not match the name on the certificate.");
                        builder.append("\n");
                    }
                    // Check the certificate dates.
                    if (e.hasError(SslError.SSL_EXPIRED)) {
                        builder.append(" - ");
                        builder.append("This certificate has expired.");
                        builder.append("\n");
                    }
                    // Check the certificate dates.
                    if (e.hasError(SslError.SSL_NOTYETVALID)) {
                        builder.append(" - ");
                        builder.append("This certificate is not valid yet.");
                        builder.append("\n");
                    }
                    // Check the certificate dates.
                    if (e.hasError(SslError.SSL_DATE_INVALID)) {
                        builder.append(" - ");
                        builder.append("The date of the certificate is invalid.");
                        builder.append("\n");
                    }
                    // Check for a generic SSL error.
                    if (e.hasError(SslError.SSL_INVALID)) {
                        builder.append(" - ");
                        builder.append("A generic error occurred.");
                        builder.append("\n");
                    }
                    // The dialog is built and shown on the UI thread; the handler stays pending
                    // until one of the buttons below is tapped.
                    ThreadHelper.postUiThread(() -> {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(BBAdWebViewActivity.this);
                        builder1.setCancelable(true);
                        builder1.setIcon(android.R.drawable.ic_dialog_info);
                        builder1.setTitle("Security warning");
                        builder1.setMessage(builder.toString());
                        builder1.setInverseBackgroundForced(true);
                        // Continue lets this request through and records its host and the flag,
                        // which together make the check at the top of the method skip later
                        // dialogs for that host.
                        builder1.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.proceed();
                                mProceedHost = Uri.parse(e.getUrl()).getHost();
                                mHandlerProceed = true;
                            }
                        });
                        // Cancel rejects the request and closes the whole activity instead of
                        // leaving a blank page.
                        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                                //退出当前WebView Activity
                                finish();
                            }
                        });
                        builder1.create().show();
                    });
                } catch (Exception e1) {
                    // A failure here closes the activity without calling proceed or cancel on the
                    // handler.
                    e1.printStackTrace();
                    //退出当前WebView Activity
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    result = true;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Adds a new-task flag to the outgoing view intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        });
    }

    /**
     * 打开web页
     */
    public static void openWeb(Context context, String url, String params) {
        // The new-task flag lets callers pass a non-Activity context such as the application
        // context; any launch failure is printed and swallowed.
        try {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("params", params);
            intent.setClass(context, BBAdWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示权限页
     */
    public static void showPermissionPage(Context context, String params) {
        // The debug flag from the global ad config picks between two fixed agreement pages; the
        // params string is forwarded to getExtras.
        boolean isDebug = JalnoRenAd.getInstance().getAdConfig().isDebug();
        String url = isDebug ? "https://agreement.vendor.example/OssFileCache/resources/agreement_template/PA202212160001.html" : "https://agreement.vendor.example/OssFileCache/resources/agreement_template/PA202308130001.html";
        openWeb(context, url, params);
    }

    /**
     * Exposed to page scripts as AndroidService.getExtras(); the annotation is what makes the
     * method callable from JavaScript, and it may return null.
     */
    @JavascriptInterface
    public String getExtras() {
        return params;
    }

    /**
     * 获取WebView UserAgent
     */
    public String getWebViewUserAgent() {
        // Builds a suffix that starts with a space: the package name, a fixed marker, a slash and
        // the versionCode. If the package lookup fails it returns "", leaving the user agent
        // unchanged.
        PackageInfo pinfo = null;
        String c = "";
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            c = " " + pinfo.packageName + "Leo" + "/" + pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        setContentView(mWebView);

        // The extras are read before initWebView and loadUrl; this.params is needed because the
        // local layout params variable hides the field.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            this.params = intent.getStringExtra("params");
        }

        initWebView();
        //加载web
        mWebView.loadUrl(url);
    }

}
