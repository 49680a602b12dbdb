package com.jalnoren.color.base.activity;

/**
 * 涂色页面基类：刘海、屏幕方向、AutoLayout 等公共处理见 App 的 BaseActivity
 */
public abstract class BaseActivity extends com.ralbetec.jalnoren.baseservice.template.BaseActivity {

    /**
     * 页面是否在 onCreate 中同步完成初始化；返回 false 的页面由 ActivityCreateInitHandler 等待 App 初始化任务后再初始化
     */
    protected boolean supportSyncInit() {
        // Defaults to synchronous init. Override and return false to wait for the App tasks.
        return true;
    }
}
