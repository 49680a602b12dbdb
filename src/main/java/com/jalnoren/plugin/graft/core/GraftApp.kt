/*
 * Connects the host app to the graft library. attachBaseContext and onAppCreate run during
 * Application startup and report whether the current process may go on with main-process
 * initialization; onAppCreate installs the UI, verification and process-visibility callbacks only
 * when the process is available. openPrincess later registers the event and account callbacks
 * once, shows a loading view on the current page, marks the game started and passes the bundle to
 * BBGraftManager. The loading page is held weakly so that onEnterGraft can hide it 500 ms after
 * entry without keeping the activity alive, and enter/exit analytics are paired by package ident.
 */
package com.jalnoren.plugin.graft.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.jalnoren.analytics.aiolos.AiolosSingleThread
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager
import com.jalnoren.interfaces.IPageStatus
import com.jalnoren.managers.SubscribeManager
import com.jalnoren.managers.UserManager
import com.jalnoren.plugin.graft.ui.view.GraftCapMenuView
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.service.api.arouter.ARouteModuleManager
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle
import com.jalnoren.service.api.verify.VerifyPao
import com.jalnoren.service.api.verify.interfaces.IVerify
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.KidsAppUtil
import com.jalnoren.utils.kidsthread.KidsThreadUtil
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader
import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import com.ralbetec.jalnoren.graft.BBGraftInitHelper
import com.ralbetec.jalnoren.graft.BBGraftManager
import com.ralbetec.jalnoren.graft.template.IGraftAccount
import com.ralbetec.jalnoren.graft.template.IGraftCallback
import com.ralbetec.jalnoren.graft.template.IGraftCommonCallback
import com.ralbetec.jalnoren.graft.template.IGraftUICallback
import com.ralbetec.jalnoren.world.util.WorldUtil
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object GraftApp {

    /**
     * Set on the first initCallBack() call and never reset, so the graft and account callbacks are
     * registered at most once while this object lives.
     */
    private var initCallBack = false
    /**
     * Weak so a closed page can still be collected; only showLoading assigns it, and only for
     * pages implementing IPageStatus.
     */
    private var loadingActivity: WeakReference<Activity>? = null

    /**
     * attachBaseContext
     * 嫁接处理器
     * @param application
     * @return 是否可以继续初始化主进程
     */
    @JvmStatic
    fun attachBaseContext(application: Application?): Boolean {
        // The helper is initialized before the debug flag and the process check. Debug is forced
        // off here, but setDebugApp can change it later.
        BBGraftInitHelper.init(application)
        BBGraftInitHelper.setDebugApp(false)
        return BBGraftManager.isAvailableProcess()
    }

    /**
     * 隐藏加载动画
     */
    fun hideLoading() {
        // Null if no page was ever remembered or the page has been collected; in either case
        // nothing is hidden.
        val act = if (null == loadingActivity) {
            null
        } else {
            loadingActivity!!.get()
        }
        if (act is IPageStatus) {
            (act as? IPageStatus)?.hidePageLoadingView()
        }
    }

    /**
     * 初始化Aiolos
     */
    @JvmStatic
    fun initAiolos(app: Application) {
        // The nullable cast lets a missing plugin pass as null, so no lifecycle callbacks are
        // registered; a plugin of another type would throw ClassCastException.
        val aiolosLifecycle =
            ARouteModuleManager.get().getPlugin("/Plugin_Aiolos/Aiolos") as IARouteActivityLifecycle?
        aiolosLifecycle?.run {
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    private fun initCallBack() {
        // Every openPrincess call reaches this point; after the first call it returns at once.
        if (initCallBack) {
            return
        }
        initCallBack = true
        BBGraftInitHelper.setCallback(object : IGraftCallback {

            override fun onEnterGraft(graftType: String) {
                // Maps the graft type to its package ident. An unknown type gives null, which
                // skips the analytics but still hides the loading view.
                val ident = GraftResourceManager.getIdent(graftType)
                if (!TextUtils.isEmpty(ident)) {
                    AnalysisManager.recordEvent(
                        WorldCommonAnalyticsManager.GAMEPACKAGE_GAME_ENTER,
                        "首页",
                        ident
                    )
                    // Starts a timed exit event that onExitGraft closes with the same event name,
                    // page label and ident.
                    AnalysisManager.aiolos().startEvent(
                        WorldCommonAnalyticsManager.GAMEPACKAGE_GAME_EXIT,
                        "首页",
                        ident
                    )
                }
                // Runs on the main thread after a 500 ms delay, so the loading view stays up
                // briefly after the sub-package reports entry.
                KidsThreadUtil.executeMainDelay(Runnable { hideLoading() }, 500)
            }

            override fun onExitGraft(graftType: String) {
                val ident = GraftResourceManager.getIdent(graftType)
                if (!TextUtils.isEmpty(ident)) {
                    // Closes the timed event opened in onEnterGraft, then records completion and
                    // notifies GraftProcessHelper; all three steps are skipped for an unknown
                    // type.
                    AiolosSingleThread.endEvent(
                        WorldCommonAnalyticsManager.GAMEPACKAGE_GAME_EXIT,
                        "首页",
                        ident
                    )
                    AnalysisManager.recordEvent(
                        WorldCommonAnalyticsManager.GAMEPACKAGE_GAME_COMPLETED,
                        "首页",
                        ident
                    )
                    GraftProcessHelper.onGraftExit(ident)
                }
            }

            override fun toMemberCenter(graftType: String, map: Map<String, String>): Boolean {
                // Opens the subscription page only if a current activity exists, yet the method
                // returns true either way.
                ActivityManager.getDefault().curAct?.run {
                    SubscribeManager.toSubscribeActivity(
                        this,
                        "子包内购", GraftResourceManager.getIdent(graftType)
                    )
                }
                return true
            }

            override fun getHeader(): Map<String, String> {
                // Builds a new header object on each call and returns its web merge header map.
                return BusinessXXTeaHeader().let { it.webMergeHeaderMap }
            }
        })

        // Each account query delegates to AccountPao; isSubscriber and isVip both answer with
        // AccountPao.isVip().
        BBGraftInitHelper.setAccountCallback(object : IGraftAccount {
            override fun isLogin(): Boolean {
                return AccountPao.isLogin()
            }

            override fun isSubscriber(): Boolean {
                return AccountPao.isVip()
            }

            override fun isVip(): Boolean {
                return AccountPao.isVip()
            }

            override fun login() {
                AccountPao.toLogin()
            }
        })
    }

    /**
     * Application
     * 开启嫁接处理器
     * @param application
     * @return 是否可以继续初始化主进程
     */
    @JvmStatic
    fun onAppCreate(application: Application?): Boolean {
        // The key-value store root is set to an "avatars" folder under the app files directory
        // before onApplicationCreate runs.
        BBGraftInitHelper.setMMKVRootPath(BBModuleManager.getContext().filesDir.absolutePath + "/avatars")
        BBGraftManager.getInstance().onApplicationCreate(application)
        // Only an available process gets the UI and process-status callbacks and returns true;
        // otherwise false tells the caller to stop main-process initialization.
        if (BBGraftManager.isAvailableProcess()) {
            BBGraftInitHelper.setUICallback(object : IGraftUICallback {

                override fun requireParentVerify(
                    activity: Activity,
                    iGraftCommonCallback: IGraftCommonCallback<Boolean>
                ) {
                    // Turns the verification outcome into a boolean: any failure, blocked or
                    // retryable, reports false, and success reports true.
                    VerifyPao.showVerify(
                        1,
                        0,
                        false,
                        null,
                        object : IVerify.Callback() {
                            override fun onFailed(blocked: Boolean, retry: Boolean) {
                                super.onFailed(blocked, retry)
                                iGraftCommonCallback.onResult(false)
                            }

                            override fun onSuccess() {
                                iGraftCommonCallback.onResult(true)
                            }
                        }
                    )
                }

                override fun requireTrafficAccessVerify(
                    activity: Activity,
                    iGraftCommonCallback: IGraftCommonCallback<Boolean>
                ) {
                    // Follows the same success/failure-to-boolean pattern as parent verification,
                    // with different verification arguments.
                    VerifyPao.showVerify(3,
                        277,
                        false,
                        null,
                        object : IVerify.Callback() {
                            override fun onFailed(blocked: Boolean, retry: Boolean) {
                                super.onFailed(blocked, retry)
                                iGraftCommonCallback.onResult(false)
                            }

                            override fun onSuccess() {
                                iGraftCommonCallback.onResult(true)
                            }
                        })
                }

                override fun addViewToMainPage(
                    s: String,
                    relativeLayout: RelativeLayout
                ) {
                    // Adds a new GraftCapMenuView to the given layout on each call.
                    relativeLayout.addView(GraftCapMenuView(relativeLayout.context))
                }

                override fun needTrafficAccessVerify(): Boolean {
                    return UserManager.shouldTrafficVerify()
                }

                override fun showMainPageLoadingView(activity: Activity): Boolean {
                    addLoadingToActivity(activity)
                    return true
                }
            })

            // Forwards the app's background and foreground transitions to GraftProcessHelper.
            KidsAppUtil.addProcessStatusCallBack(object : KidsAppUtil.ProcessStatusCallBack {
                override fun onProcessBackground() {
                    GraftProcessHelper.onProcessBackground()
                }

                override fun onProcessForeground() {
                    GraftProcessHelper.onProcessForeground()
                }
            })
            return true
        }
        return false
    }

    /**
     * 开启嫁接子包
     * @param bundle
     */
    @JvmStatic
    fun openPrincess(context: Context?, bundle: Bundle?) {
        // Callbacks are registered before opening so entry and exit events reach this object, and
        // loading is shown first so onEnterGraft has a page to hide it on.
        initCallBack()
        showLoading()
        WorldUtil.setGameStarted(true)
        BBGraftManager.openPrincess(context, bundle)
    }

    private fun setSystemUiInVisibilityHide(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // Lays content out full screen behind hidden status and navigation bars; the sticky
        // immersive flag lets the bars reappear briefly on a swipe and hide again.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private fun showLoading() {
        // A current page without IPageStatus gets no loading view, and the earlier weak reference
        // stays as it was.
        val curAct = ActivityManager.getDefault().curAct
        if (curAct is IPageStatus) {
            loadingActivity = WeakReference(curAct)
            curAct.showPageLoadingView("")
        }
    }

    /**
     * 设置是否debug模式
     * @param debug
     */
    @JvmStatic
    fun setDebugApp(debug: Boolean) {
        // Can override the false value set in attachBaseContext.
        BBGraftInitHelper.setDebugApp(debug)
    }

    private fun addLoadingToActivity(activity: Activity) {
    }
}
