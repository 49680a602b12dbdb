/*
 * Game home-screen base that reports a home page show on every resume, after the engine view has
 * resumed.
 */
package com.ralbetec.jalnoren.baseservice.template;

import com.ralbetec.jalnoren.baseservice.homepage.HomePageShowManager;

/**
 * 描述 :游戏主页activity的父类,  继承BaseGameActivity
 */
public abstract class BaseGameMainActivity extends BaseGameActivity {

    @Override
    protected void onResume() {
        super.onResume();
        HomePageShowManager.onHomePageShow();
    }
}
