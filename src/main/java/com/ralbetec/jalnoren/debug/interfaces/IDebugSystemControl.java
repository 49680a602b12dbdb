/*
 * Contract for starting and extending the debug console: most methods return the control itself so
 * calls can be chained after init, and addLoggingInterceptor plugs request recording into an
 * OkHttp client builder.
 */
package com.ralbetec.jalnoren.debug.interfaces;

import android.app.Activity;
import android.app.Application;

import com.ralbetec.jalnoren.debug.page.widget.BaseWidget;
import com.ralbetec.jalnoren.debug.page.widget.WidgetSwitch;

import okhttp3.OkHttpClient;

public interface IDebugSystemControl {
    IDebugSystemControl init(Application app, boolean debug);

    IDebugSystemControl setCallback(IDebugSystemCallback callback);

    IDebugSystemControl setChannel(String channel);

    void addDebugLayout(Activity activity);

    IDebugSystemControl addWidget(BaseWidget widget);

    IDebugSystemControl addSwitchWidget(String name, String describe, WidgetSwitch.Callback callback);

    void addLoggingInterceptor(OkHttpClient.Builder builder);
}
