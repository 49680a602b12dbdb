/*
 * Acts as the single proxy between the login screens and the caller. Builder-style setters
 * configure the listener, analytics and style, and start picks a login group by style. The group's
 * callbacks come back here, where they are forwarded to the listener and reported to analytics.
 * onEnd clears the activity, so it is held only while a flow runs.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import android.app.Activity
import com.ralbetec.jalnoren.account.jalnoren.analysis.LoginAnalytics
import com.ralbetec.jalnoren.account.jalnoren.login.activity.ActivityLoginGroup
import com.ralbetec.jalnoren.account.jalnoren.login.member.MemberLoginGroup
import com.ralbetec.jalnoren.account.jalnoren.login.normal.NormalLoginGroup
import com.ralbetec.jalnoren.account.jalnoren.login.subscription.SubscriptionLoginGroup
import com.ralbetec.jalnoren.baseservice.account.bean.LoginAnalyticsBean
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILogin
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILoginListener

/**
 * 登录代理类
 */
class Login : ILogin, ILoginListener {

    /**
     * 发起登录的 Activity
     */
    var activity: Activity? = null

    /**
     * 登录流程的监听类
     */
    var listener: ILoginListener? = null

    /**
     * 登录窗口的埋点
     */
    var analytics: LoginAnalyticsBean? = null

    /**
     * 登录的样式
     */
    var style = 1

    /**
     * 定制小程序环境(true:小程序进入；false:其他情况进入(默认将该参数设置成这种情况))
     */
    var isMiniprogram: Boolean = false

    /**
     * Notifies the listener and sends a cancel event. A close event with source and location is
     * sent as well, but only when analytics were set.
     */
    override fun cancel() {
        listener?.cancel()
        LoginAnalytics.sendLoginCancel()
        analytics?.run {
            //登录关闭的埋点
            LoginAnalytics.sendLoginClose(source, location)
        }
    }

    override fun fail(errInfo: String) {
        listener?.fail(errInfo)
        LoginAnalytics.sendLoginFail(errInfo)
    }

    override fun onEnd() {
        listener?.onEnd()
        activity = null
    }

    /**
     * Reached from each group's show through loginStart, so the exposure event fires every time a
     * login screen opens.
     */
    override fun onStart() {
        listener?.onStart()
        analytics?.run {
            //登录界面曝光的埋点
            LoginAnalytics.sendLoginExposure(source, location)
        }
    }

    /**
     * For example, after setStyle(3), start shows a SubscriptionLoginGroup. Values other than 1,
     * 3, 4 and 5 store the activity but open no screen.
     */
    override fun start(activity: Activity) {
        this.activity = activity
        // 按样式选择登录界面
        when (style) {
            1 -> {
                NormalLoginGroup().show(this)
            }
            3 -> {
                SubscriptionLoginGroup().show(this)
            }
            4 -> {
                ActivityLoginGroup().show(this)
            }
            5 -> {
                MemberLoginGroup().show(this)
            }
        }
    }

    override fun success() {
        listener?.success()
        LoginAnalytics.sendLoginSuccess()
    }

    /**
     * Each setter returns this, so calls chain, as in Login().setStyle(5).setListener(l) before
     * start.
     */
    override fun setAnalytics(analytics: LoginAnalyticsBean?): ILogin {
        this.analytics = analytics
        return this
    }

    override fun setListener(listener: ILoginListener?): ILogin {
        this.listener = listener
        return this
    }

    override fun setStyle(style: Int): ILogin {
        this.style = style
        return this
    }

}
