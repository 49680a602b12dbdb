/*
 * Base activity that hosts a pluggable web view created by WebViewManager and manages its loading,
 * errors, back navigation and teardown. Subclasses supply the layout, URL, web type and container
 * views. initView creates the IBaseWebView and adds it and an inflated error layout to those
 * containers. initListener attaches the JavaScript bridge, download handler, chrome client and
 * page client, and each of these returns early if the web view was not created first. load then
 * either loads the URL or, when offline, shows the error view. The loading view follows page start
 * and finish, the error view follows load errors and retry clicks, and back presses first ask the
 * page through window.beforeBack.
 */
package com.jalnoren.plugin.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jalnoren.color.base.BaseJsOperation;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.color.helper.AndroidBug5497Workaround;
import com.jalnoren.plugin.webview.R;
import com.jalnoren.plugin.webview.utils.WebFileChooser;
import com.jalnoren.service.api.webview.IBaseWebView;
import com.jalnoren.service.api.webview.IWebView;
import com.jalnoren.service.api.webview.IWebViewChromeClient;
import com.jalnoren.service.api.webview.IWebViewClient;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ShellCmdBuilder;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

/**
 * 描述：WebView的基类
 */
public abstract class BaseWebViewActivity extends BaseAppActivity {

    /**
     * Intent extra keys shared with subclasses and their launch helpers.
     */
    public static final String URL_KEY = "URL_KEY";
    public static final String URL_TITLE_KEY = "URL_TITLE_KEY";
    public static final String URL_TITLE_SHOW = "URL_TITLE_SHOW";
    public static final String URL_AD_ENABLE = "URL_AD_ENABLE";
    /**
     * Receives file-chooser requests from the chrome client and gets their results through
     * onActivityResult.
     */
    private final WebFileChooser fileChooser = new WebFileChooser();
    private AndroidBug5497Workaround androidBug5497Workaround;
    /**
     * Set in initView from getBaseWebView; onDestroy destroys it and sets it to null, so callbacks
     * that run later see null.
     */
    protected IBaseWebView mIBaseWebView;
    private LinearLayout mErrorView;
    protected View loadingView;

    /**
     * Last non-empty title from the page or from setWebTitle, read by JavaScript through
     * JsOperation.getWebTitle.
     */
    private String webTitle;

    public abstract int getLayoutID();

    public abstract String getUrl();

    public abstract IWebView.WebType getWebType();

    public abstract ViewGroup getWebViewContainer();

    public abstract ViewGroup getErrorLayContainer();

    @Override
    public abstract View initContentView();

    @Override
    protected void initView() {
        // Must be assigned before addWebView, which calls getWebView() on it without a null check.
        mIBaseWebView = getBaseWebView();
        ViewGroup mLayWebView = getWebViewContainer();
        if (null != mLayWebView) {
            addWebView(mLayWebView);
        }
        ViewGroup mLayError = getErrorLayContainer();
        if (null != mLayError) {
            addErrorLayout(mLayError);
        }
        // The lookup returns null when the layout has no lay_loading view, which is why every use
        // of loadingView checks for null.
        loadingView = findViewById(R.id.lay_loading);
    }

    @Override
    protected void initListener() {
        super.initListener();
        addJavascriptInterface();
        initWebViewDownloadListener();
        initWebViewChromeClient();
        initWebViewClient();
    }

    @Override
    protected void load() {
        if (KidsNetUtil.isConnect() || getUrl().startsWith("file:///")) {
            loadUrl();
        } else {
            if (mErrorView != null) {
                mErrorView.setVisibility(View.VISIBLE);
            }
            if(loadingView!=null)loadingView.setVisibility(View.GONE);
        }
    }

    public void addErrorLayout(ViewGroup viewGroup) {
        // The view is inflated without a parent, so explicit MATCH_PARENT layout params are set
        // before it is added.
        LinearLayout layErrorView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_default_webview_error, null);
        layErrorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(layErrorView);
        // setErrorLayout also installs the click handler that retries the load.
        setErrorLayout(layErrorView);
    }

    public void addWebView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            View webView = mIBaseWebView.getWebView();
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(webView);
        }
    }

    private void loadUrl() {
        if (mIBaseWebView == null) {
            return;
        }
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            hideErrorLayout();
            String webUrl = url;
            if (!webUrl.startsWith("file:///") && !webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
                webUrl = "https://" + webUrl;
            }
            mIBaseWebView.loadUrl(webUrl);
        }
    }

    public void setErrorLayout(LinearLayout mErrorView) {
        this.mErrorView = mErrorView;
        if (this.mErrorView == null) {
            return;
        }
        mErrorView.setOnClickListener(v -> clickErrorView());
    }

    // 点击错误页面
    protected boolean clickErrorView() {
        // The return value tells overriding subclasses whether a reload started: false with a
        // toast when offline, true after loadUrl.
        if (!KidsNetUtil.isConnect()) {
            ToastUtil.toastShort(getString(R.string.setting_net));
            return false;
        }
        loadUrl();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With no web view there is no page to ask, so back handling goes straight to history
        // navigation or finish.
        if (mIBaseWebView == null || mIBaseWebView.getWebView() == null) {
            goBackAction();
            return;
        }

        ((WebView) mIBaseWebView.getWebView())
                .evaluateJavascript("javascript:window.beforeBack()", result -> {
                    // result 是 js 的返回值
                    if (!"false".equals(result)) {
                        // evaluateJavascript delivers the result JSON-encoded, so only an exact
                        // "false" from beforeBack cancels the back press. A page without that
                        // function yields "null", and the back press proceeds.
                        goBackAction();
                    }
                });
    }

    private void goBackAction() {
        if (mIBaseWebView == null) {
            return;
        }
        // Going back in history also hides the error view so it does not cover the previous page;
        // with no history the activity finishes.
        if (mIBaseWebView.webViewCanGoBack()) {
            mIBaseWebView.webViewGoBack();
            hideErrorLayout();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached to this activity here and released with clear() in onDestroy.
        androidBug5497Workaround = new AndroidBug5497Workaround();
        androidBug5497Workaround.assistActivity(this);

        // Any WEB_CLOSE event on the bus finishes this activity; onDestroy removes the
        // registration with unregisterAll.
        KidsRxBus.registerMain(this, KidsEvent.WEB_CLOSE, event -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, and the field is cleared so later
        // callbacks skip it.
        if (mIBaseWebView != null && mIBaseWebView.getWebView() != null) {
            mIBaseWebView.destroy();
            mIBaseWebView = null;
        }
        if (androidBug5497Workaround != null) {
            androidBug5497Workaround.clear();
        }
        KidsRxBus.unregisterAll(this);
        super.onDestroy();
    }


    private void initWebViewDownloadListener() {
        if (mIBaseWebView == null) {
            return;
        }

        // Each download is handed to an external VIEW intent, sent either as a shell command when
        // isCmdStartActivity is true or through startActivity.
        mIBaseWebView.setBBDownloadLintener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // 启动系统浏览器下载
            if (ShellCmdBuilder.isCmdStartActivity()) {
                ShellCmdBuilder.get()
                        .setAction("android.intent.action.VIEW")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setDataUri(url)
                        .execShellCmd();
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The activity finishes after every download hand-off, even when startActivity threw
            // and was only logged.
            finish();
        });
    }

    private void initWebViewChromeClient() {
        if (mIBaseWebView == null) {
            return;
        }
        mIBaseWebView.setBBWebChromeClient(new IWebViewChromeClient() {
            @Override
            public void onReceivedTitle(IBaseWebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // Empty titles are ignored, so the last real title is kept.
                    webTitle = title;
                }
            }

            @Override
            public void onProgressChanged(IBaseWebView view, int newProgress) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                // Both overloads send the request to fileChooser, one with a single-Uri callback
                // and one with a Uri-array callback; the picked file comes back through
                // onActivityResult.
                fileChooser.onShowFileChooser(filePathCallback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri[]> filePathCallback,
                                        WebChromeClient.FileChooserParams fileChooserParams) {
                fileChooser.onShowFileChooser(filePathCallback, fileChooserParams);
            }
        });
    }

    private void initWebViewClient() {
        if (mIBaseWebView == null) {
            return;
        }
        mIBaseWebView.setBBWebViewClient(new IWebViewClient() {
            @Override
            public void onPageStarted(IBaseWebView view, String url) {
                // isNeedShowLoading lets subclasses keep the loading view hidden during page
                // loads.
                if (loadingView != null && isNeedShowLoading()) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(IBaseWebView view, int errorCode, String description, String failingUrl) {
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
                // The error view is shown first, then the receivedError hook gives subclasses a
                // chance to react.
                receivedError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(IBaseWebView view, String url) {
                // Any URL starting with "http" stays in the web view (false). Other schemes, for
                // example "mailto:a@b", go to an external VIEW intent and return true so the web
                // view does not load them, even if launching failed and was only logged.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        if (ShellCmdBuilder.isCmdStartActivity()) {
                            ShellCmdBuilder.get()
                                    .setAction("android.intent.action.VIEW")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .setDataUri(url)
                                    .execShellCmd();
                        } else {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(IBaseWebView view) {

            }

            private void finishPage() {
                BaseWebViewActivity.this.pageFinished();
            }

            @Override
            public void onPageFinished(IBaseWebView view, String url) {
                // pageFinished runs on the main thread 500 ms after the page reports it has
                // finished, so the loading view stays up a little longer.
                KidsThreadUtil.executeMainDelay(() -> finishPage(), 500);
            }
        });
    }

    protected void addJavascriptInterface() {
        if (mIBaseWebView == null) {
            return;
        }
        // Pages reach this bridge as the JavaScript object named "activity".
        mIBaseWebView.addJavascriptInterface(new JsOperation(this), "activity");
    }

    public void hideErrorLayout() {
        if (mErrorView == null) {
            return;
        }
        mErrorView.setVisibility(View.GONE);
    }

    public void showErrorLayout() {
        if (mErrorView == null) {
            return;
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void setWebTitle(String webTitle) {
        if (TextUtils.isEmpty(webTitle)) {
            return;
        }
        this.webTitle = webTitle;
    }

    public class JsOperation extends BaseJsOperation {

        protected JsOperation(Context context) {
            super(context);
        }

        @JavascriptInterface
        @Override
        public String openProtocol(String protocol) {
            String data = "";
            try {
                // Protocol handling belongs to WebViewManager; any exception is logged and turned
                // into an empty-string result for the page.
                data = WebViewManager.get().openWebViewProtocol(protocol);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
            return data;
        }

        @Override
        public void closePageImpl() {
            finish();
        }

        @Override
        protected String getWebTitle() {
            return webTitle;
        }

        @Override
        public void goBackImpl() {
            // JavascriptInterface methods are called off the UI thread, so back navigation is
            // posted to the UI thread before it touches the web view.
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    goBackAction();
                }
            });
        }

        @Override
        public void updateInstallState(String packageName, String state) {

        }
    }

    /**
     * Default hook after the delayed page finish: hides the loading view. Overrides that still
     * want this must call super.
     */
    protected void pageFinished() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected boolean isNeedShowLoading() {
        return true;
    }

    protected void receivedError() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the result goes to fileChooser so a pending file request receives
        // its picked file.
        fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    protected IBaseWebView getBaseWebView() {
        // getWebType decides which implementation WebViewManager creates for this activity.
        return WebViewManager.get().createBaseWebView(this, getWebType());
    }


}
