/*
 * Chrome client that copies a WebView's load progress onto a ProgressBar and hides the bar once
 * progress reaches 100.
 */
package com.ralbetec.android.privacy.library.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * Description : WebView加载进程监听
 */
public class InnerWebChromeClient extends  WebChromeClient {

    /**
     * Weak, so the client does not keep the bar alive; once the bar is collected, progress updates
     * are dropped.
     */
    private WeakReference<ProgressBar> weakRef;

    public InnerWebChromeClient(ProgressBar pb){
        weakRef = new WeakReference<>(pb);
    }

    private ProgressBar getWef(){
        if (weakRef == null){
            return null;
        }
        return weakRef.get();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(getWef() != null){
            getWef().setProgress(newProgress);
            // Only hides the bar; nothing here makes it visible again for a later page load.
            if(newProgress >= 100){
                getWef().setVisibility(View.INVISIBLE);
            }
        }
    }

}
