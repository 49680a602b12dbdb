/*
 * Home-screen base Activity that reports a home page show each time it resumes, after
 * BaseActivity's resume work.
 */
package com.ralbetec.jalnoren.baseservice.template;

import com.ralbetec.jalnoren.baseservice.homepage.HomePageShowManager;

/**
 * 描述 :主页activity的父类,  继承BaseActivity
 */
public abstract class BaseMainActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        HomePageShowManager.onHomePageShow();
    }

}
