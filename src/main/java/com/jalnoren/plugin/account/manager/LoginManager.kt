/*
 * Wraps the account library's login flow for several app entry points. Each entry builds a login
 * request, tags it with a LoginAnalyticsBean of a source and an entry label, and starts it from
 * the given activity. Most entries read the mutable `source` when they are called, so callers set
 * it first; toActivityLogin and toSubscriptionLogin instead use SOURCE_MEMBERS plus a fixed style.
 * The three entries that return Boolean check login first, show a toast and open login only when
 * the user is logged out, and return the result of that check. thirdBindList is a shared holder
 * for third-party binding info and starts as a default-constructed ThirdBindInfoBean.
 */
package com.jalnoren.plugin.account.manager

import android.app.Activity
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager
import com.ralbetec.jalnoren.baseservice.account.bean.LoginAnalyticsBean

object LoginManager {

    /*** 用户来源描述 ***/
    const val SOURCE_WELCOME = "欢迎页"
    const val SOURCE_REST = "休息页"
    const val SOURCE_MEMBERS = "会员中心"

    /**
     * Global and mutable, starting as SOURCE_WELCOME; it keeps the last value assigned, so every
     * later entry that reads it reports that source until someone changes it.
     */
    var source = SOURCE_WELCOME

    /*** 第三方绑定存储 ***/
    var thirdBindList: ThirdBindInfoBean? = ThirdBindInfoBean()

    /**
     * 检测登录
     */
    fun isLogin(): Boolean {
        return JalnorenAccountManager.get().isLogin()
    }

    /*****************************************以下是登录入口处*****************************************/
    /**
     * 会员码兑换入口
     * @param activity
     */
    fun membersExchangeCodeToLogin(activity: Activity) {
        JalnorenAccountManager.get().login().setAnalytics(
                LoginAnalyticsBean(
                        source,
                        "会员码兑换"
                )
        ).start(activity)
    }

    /**
     * 是否已登录
     * true 已登录
     * false 未登录
     */
    fun timeManagerToLogin(activity: Activity): Boolean {
        // Captured before login is started, so the result is the state at call time; a login that
        // finishes later does not change it, and the caller receives false and should not
        // continue.
        val login = isLogin()
        if (!login) {
            showLoginTip()
            JalnorenAccountManager.get().login().setAnalytics(
                    LoginAnalyticsBean(
                            source,
                            "时间控制-区分平时周末"
                    )
            ).start(activity)
        }
        return login
    }

    /**
     * 是否已登录
     * true 已登录
     * false 未登录
     */
    fun eyecareModelToLogin(activity: Activity): Boolean {
        // Same check-then-login pattern as timeManagerToLogin, with the eye-care mode label.
        val login = isLogin()
        if (!login) {
            showLoginTip()
            JalnorenAccountManager.get().login().setAnalytics(
                    LoginAnalyticsBean(
                            source,
                            "护眼设置-护眼模式"
                    )
            ).start(activity)
        }
        return login
    }

    /**
     * 是否已登录
     * true 已登录
     * false 未登录
     */
    fun babyAlarmSwitchToLogin(activity: Activity): Boolean {
        // Same pattern again, with the baby alarm label.
        val login = isLogin()
        if (!login) {
            showLoginTip()
            JalnorenAccountManager.get().login().setAnalytics(
                    LoginAnalyticsBean(
                            source,
                            "护眼设置-宝宝闹钟"
                    )
            ).start(activity)
        }
        return login
    }

    /**
     * 帮助、反馈
     * @param activity
     */
    fun commonHelpToLogin(activity: Activity) {
        JalnorenAccountManager.get().login().setAnalytics(
                LoginAnalyticsBean(
                        source,
                        "帮助反馈-跳转退款页面"
                )
        ).start(activity)
    }

    /**
     * 进入登录
     * @param activity
     */
    fun myAccountToLogin(activity: Activity) {
        JalnorenAccountManager.get().login().setAnalytics(
                LoginAnalyticsBean(
                        source,
                        "我的账号-账号中心"
                )
        ).start(activity)
    }


    /**
     * 进入登录
     * @param activity
     */
    fun myAccountAutoToLogin(activity: Activity) {
        JalnorenAccountManager.get().login().setAnalytics(
                LoginAnalyticsBean(
                        source,
                        "每日弹出"
                )
        ).start(activity)
    }

    /**
     * 进入登录
     * @param activity
     */
    fun toActivityLogin(activity: Activity) {
        // Ignores `source` and always reports SOURCE_MEMBERS, with style 4 passed to the login
        // builder.
        JalnorenAccountManager.get().login().setStyle(
                4
        ).setAnalytics(
                LoginAnalyticsBean(
                        SOURCE_MEMBERS,
                        "活动功能"
                )
        ).start(activity)
    }

    /**
     * 进入登录
     * @param activity
     */
    fun toSubscriptionLogin(activity: Activity) {
        // Like toActivityLogin, but with style 3 and the subscription label.
        JalnorenAccountManager.get().login().setStyle(
                3
        ).setAnalytics(
                LoginAnalyticsBean(
                        SOURCE_MEMBERS,
                        "订阅功能"
                )
        ).start(activity)
    }

    /**
     * 提示未登录
     */
    fun showLoginTip() {
        // Short toast shown by the Boolean entries just before the login screen opens.
        ToastUtil.showToastShort("请先登录")
    }
}
