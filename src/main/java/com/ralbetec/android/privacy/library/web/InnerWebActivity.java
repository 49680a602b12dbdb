/*
 * Activity that builds its layout in code, a title, a horizontal progress bar and a WebView
 * filling the rest, and loads the path passed to openWith. openWith drops calls without a context
 * or path. onCreate turns absolute file paths into file URLs, and onDestroy releases the WebView.
 */
package com.ralbetec.android.privacy.library.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 应用内打开协议页: 标题、加载进度与网页。本地文件路径按 file:// 打开。
 */
public class InnerWebActivity extends Activity {

    private static final String EXTRA_TITLE = "inner_web_title";
    private static final String EXTRA_PATH = "inner_web_path";

    private WebView webView;

    public static void openWith(Context context, String title, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(context, InnerWebActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_PATH, path);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setPadding(0, 24, 0, 24);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Horizontal style with a max of 100 fits the 0 to 100 progress a WebChromeClient reports;
        // InnerWebChromeClient gets the bar.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new InnerWebChromeClient(progressBar));
        // Height 0 with weight 1 gives the WebView all space left below the title and bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null && path.startsWith("/")) {
            path = "file://" + path;
        }
        webView.loadUrl(path);
    }

    @Override
    protected void onDestroy() {
        // webView is null only if onCreate never reached its creation.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
