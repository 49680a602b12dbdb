package com.jalnoren.plugin.webview.activity;

/**
 * 描述：普通的webview，横屏
 */
public class CommonWebViewLandscapeActivity extends CommonWebViewActivity {
}
