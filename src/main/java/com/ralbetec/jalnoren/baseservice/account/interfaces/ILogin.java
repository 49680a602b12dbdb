package com.ralbetec.jalnoren.baseservice.account.interfaces;

import android.app.Activity;

import com.ralbetec.jalnoren.baseservice.account.bean.LoginAnalyticsBean;

/**
 * One login flow: set its analytics source, listener and screen style, then start it.
 */
public interface ILogin {
    ILogin setAnalytics(LoginAnalyticsBean analytics);

    ILogin setListener(ILoginListener listener);

    ILogin setStyle(int style);

    void start(Activity activity);
}
