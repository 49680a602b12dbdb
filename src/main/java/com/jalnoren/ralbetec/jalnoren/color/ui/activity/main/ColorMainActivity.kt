/*
 * Hosts the home screen. It lazily inflates its layout, binds the bottom navigation bar to a
 * ViewPager2, and queues start-up work on the base class's init handler, which runs that work once
 * the view exists. Outside graft mode, it chains the start-up popups (rating, update, paints
 * guide, new messages) and polls the community message count. A count that cannot be shown,
 * because the page is not resumed or another popup is open, is parked in showNewMessageCount. The
 * RESUMED loop shows it later. In graft mode, the navigation bar is hidden, graft resources are
 * loaded and the graft layout is shown instead.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioStartPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.analytics.sharjah.point.ThemeImageSharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.IPageIdentify
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.base.activity.owner.ActivityCreateInitHandler
import com.jalnoren.color.base.activity.owner.LazyInflater
import com.jalnoren.color.color.R
import com.jalnoren.color.gamecore.manager.ProcessController
import com.jalnoren.color.managers.ShutdownManager
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import jonathanfinerty.once.Once
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.scheme.SchemeLinkManager
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.color.widgets.magiciv.MagicHelper
import com.jalnoren.color.xpopup.XPopupStackManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.resource.ResourcePao
import com.jalnoren.service.coloring.api.update.JalnorenUpdatePao
import com.jalnoren.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.manager.ApiRefreshHandler
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.PopupChainKt
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.RatePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide.MyPaintsGuide
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.message.MessageNewPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout
import com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation.NavigationBarEnum
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.jalnoren.ralbetec.jalnoren.color.util.ConfigSwitchHelper
import com.jalnoren.ralbetec.jalnoren.color.util.EditBgmHelper
import com.jalnoren.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.ralbetec.jalnoren.graft.BBGraftManager
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首页
 */
class ColorMainActivity : BaseInitActivity(), IPageIdentify.IPageMain, KidsAppUtil.ProcessStatusCallBack {

    /**
     * Created on first access and passed to the navigation bar and MessageNewPopup, so all of them
     * share one instance.
     */
    internal val colorMainViewModel: ColorMainViewModel by lazy { ColorMainViewModel.createViewModel(this) }
    /**
     * Hands the inflated root view to the callback in onActivityCreated, where setContentView and
     * initView run.
     */
    private val lazyInflater = LazyInflater(this)

    /**
     * Binding failures are logged and reported rather than thrown, so the start report and the
     * background observer below still run.
     */
    private fun initView(v: View) {
        try {
            val viewPager: ViewPager2 = v.findViewById(R.id.vp_page)
            // The cast fails if the layout's view type changes; the exception is caught below.
            val bottomNavigationBarLayout =
                v.findViewById<View?>(R.id.bottom_navigation_bar_layout) as ColorNavigationBarLayout
            bottomNavigationBarLayout.bindViewPager(this, viewPager, colorMainViewModel)

            // 嫁接模式下隐藏底部导航栏
            if (GraftColoringPao.isGraftMode()) {
                bottomNavigationBarLayout.visibility = View.GONE
            }

        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
            FirebasePao.crashRecordException(e)
        }

        // Kept outside the try block so the start report is sent even when binding fails.
        AioStartPoint.reportStartNet()

        val backgroundView = v.findViewById<View>(R.id.background_view)
        // A true value flips the background 180 degrees. The activity is the owner, so updates
        // stop once it is destroyed.
        colorMainViewModel.backgroundReverse.observe(this) {
            backgroundView.rotation = if (it) 180f else 0f
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // After a restore, and only when the develop config asks for it, every restored fragment
        // is removed synchronously before any new ones are created. commitNowAllowingStateLoss
        // applies the removal at once, even though state was already saved.
        if (savedInstanceState != null && ConfigInitHelper.getInstance().getDevelopConfigBean().hasRemoveFragmentStack()) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            for (fragment in supportFragmentManager.fragments) {
                ft.remove(fragment)
            }
            ft.commitNowAllowingStateLoss()
        }

        // The popup chain is queued only outside graft mode. Graft mode instead loads resources
        // from the princess path plus "/resource".
        if (!GraftColoringPao.isGraftMode()) {
            activityCreateInitHandler
                .addViewCreatedTask(createPopupChainTask())
        } else {
            ResourcePao.loadGraftResource(GraftColoringPao.getPrincessPath() + "/resource")
        }

        // Tasks are queued here and run in the order added when dispatchViewCreated is called
        // inside the inflate callback.
        activityCreateInitHandler
            .addViewCreatedTask(ActivityCreateInitHandler.createNormalTask {
                // The manager is kept in a field and also registered as the main home BGM manager.
                bgmManager = HomeBgmManager(this, EditBgmHelper.getBgmPath())
                HomeBgmManager.setMainHomeBgmManager(bgmManager)
                SchemeLinkManager.instance.handleSchemeAsync()
            })
            .addViewCreatedTask(ActivityCreateInitHandler.createNormalTask(false) {
                //底部按钮
                val navigationBarList = NavigationBarEnum.entries.toMutableList()
                // The Community tab is dropped from the reported list when community is hidden.
                // With two remaining entries titled A and B, the string sent is "A/B".
                if (!CommunityHelper.communityVisible()) {
                    navigationBarList.remove(NavigationBarEnum.Community)
                }
                MainSharjahPoint.enterMainPage(
                    SchemeLinkManager.instance.isSchemeOpen(),
                    SchemeLinkManager.instance.isLocalPush(),
                    navigationBarList.joinToString(separator = "/") { it.title },
                    ConfigSwitchHelper.closeStickerPage()
                )
            })
        // setContentView must precede dispatchViewCreated, because the queued tasks and
        // createSwitchClassify look views up through the activity.
        lazyInflater.inflateContentView(R.layout.color_activity_main) {
            setContentView(it)
            initView(it)

            // Runs the queued tasks, then removes the ColorLoadingView supplied by
            // getContentHolderView.
            activityCreateInitHandler
                .dispatchViewCreated {
                    activityCreateInitHandler.removeHolderView()
                }

            //上报启动时间结束
            AioClickPoint.reportLaunchTimeEnd()

            // The graft layout is made visible and handed to BBGraftManager under a fixed key;
            // failures are only printed.
            if (GraftColoringPao.isGraftMode()) {
                try {
                    val layoutGraft = it.findViewById<RelativeLayout>(R.id.graft_layout)
                    layoutGraft.visibility = View.VISIBLE
                    //BBGraft相关操作
                    BBGraftManager.getInstance()
                        .addViewToMainPage("GRAFT_PRINCESS", layoutGraft)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        ProcessController.continueProcess(2, this)
        // Registration is paired with the removal in onDestroy.
        KidsAppUtil.addProcessStatusCallBack(this)

        // Test mode only: a SHOW_GUIDE_DEBUG event with value 5 shows the message popup after 500
        // ms; every other value is ignored.
        if (KidsAppUtil.isAppTestMode()) {
            KidsRxBus.registerMain<Int>(this, KidsEvent.SHOW_GUIDE_DEBUG) { message ->
                lifecycleScope.launch {
                    delay(500)
                    when (message) {
                        5 -> {
                            // The upper bound is exclusive, so counts range from 1 to 999999.
                            val msg = Random.nextInt(1, 1000000)
                            showMessagePopup(msg)
                        }
                    }
                }
            }
        }

        if (!GraftColoringPao.isGraftMode()) {
            // The event carries a creation id. The handler runs in lifecycleScope, so it is
            // cancelled when the activity is destroyed.
            KidsRxBus.registerMain<String>(this, KidsEvent.SHOW_MESSAGE_NEW_POPUP) {
                lifecycleScope.launch {
                    newUserShowMessagePopup(it)
                }
            }
            // A parked count is shown first, 5 s after resuming and once no popup remains.
            // Otherwise a fresh request is made only when the polling interval has passed.
            lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.RESUMED) {
                if (showNewMessageCount > 0) {
                    delay(5000) //延迟5秒弹出
                    waitPopupDismiss()
                    // The count is copied and reset before showing, so a later run does not show
                    // the same messages again.
                    val msg = showNewMessageCount
                    showNewMessageCount = 0
                    KidsLogUtil.d(KidsLogTag.Community, "回到前台，消息更新，展示弹窗 msg = %s", msg)
                    showMessagePopup(msg)
                } else {
                    val requestMessageIntervalMinutes =
                        (AppGlobal.get(AppGlobal.Key.RequestMessageIntervalMinutes, 1L) as Number).toLong()
                    if (System.currentTimeMillis() - checkShowNewMessageTime > TimeUnit.MINUTES.toMillis(requestMessageIntervalMinutes)) {
                        // These early returns leave checkShowNewMessageTime unchanged, so the next
                        // resume checks again.
                        if (!KidsNetUtil.isConnect()) {
                            return@launchRepeatWhenLifecycle
                        }
                        if (!CommunityHelper.communityVisible()) {
                            return@launchRepeatWhenLifecycle
                        }
                        KidsLogUtil.d(KidsLogTag.Community, "开始，前后台切换的隔天轮询 0")
                        waitPopupDismiss()
                        showMessagePopup()
                    }
                }
            }
        }
    }

    private var bgmManager: HomeBgmManager? = null

    override fun onDestroy() {
        super.onDestroy()
        // Removes every RxBus handler registered with this activity as owner, including both
        // message handlers above.
        KidsRxBus.unregisterAll(this)
        KidsAppUtil.removeProcessStatusCallBack(this)
    }

    override fun getContentHolderView(): View {
        // Shown as a placeholder until dispatchViewCreated removes the holder view.
        return ColorLoadingView(this)
    }

    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        super.onNotchUpdate(left, top, right, bottom)
        // Publishes the top notch inset through the view model.
        colorMainViewModel.notchSizeLiveData.value = top
    }

    override fun onProcessForeground() {
        // Falls back to position 0. For example, a position of 2 re-enables playback under the key
        // "MainViewPager2".
        val position = colorMainViewModel.classifyPositionLiveData.value ?: 0
        MagicHelper.getInstance().setPlayEnable("MainViewPager$position", true)
    }

    override fun onProcessBackground() {
    }

    override fun onResume() {
        super.onResume()
        ThemeImageSharjahPoint.startDelayTimeSubmit()
    }

    override fun onStart() {
        super.onStart()
        ApiRefreshHandler.checkAndRefreshApi()
    }

    override fun onStop() {
        super.onStop()
        ClickUtils.clearDoubleClick()
    }

    /**
     * A message count waiting to be shown; 0 means nothing is pending. It is written by both the
     * polling and bot-like paths.
     */
    internal var showNewMessageCount = 0
    /**
     * Starts at creation time, so the first resumed check waits a full interval.
     */
    private var checkShowNewMessageTime = System.currentTimeMillis()
    /**
     * A single popup instance is reused by both showMessagePopup overloads and the chain's last
     * step.
     */
    private val messageNewPopup by lazy {
        MessageNewPopup(this, colorMainViewModel)
    }

    /**
     * 切到首页涂色 Tab 并选中指定分类
     */
    fun createSwitchClassify(position: Int) {
        // Switches the pager to the page whose index equals NavigationBarEnum.Main's ordinal
        // before selecting the classify.
        findViewById<ViewPager2>(R.id.vp_page).currentItem =
            com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation.NavigationBarEnum.Main.ordinal
        colorMainViewModel.switchClassify(position)
    }

    private fun showMessagePopup(msg: Int) {
        messageNewPopup.setMessageStep(msg)
        messageNewPopup.show()
    }

    /**
     * 请求新消息数量，有新消息时弹窗，无法展示时记录下来延迟展示
     */
    private suspend fun showMessagePopup() {
        // The timestamp is updated before the request, so a failed request still counts toward the
        // interval.
        withContext(Dispatchers.IO) {
            try {
                checkShowNewMessageTime = System.currentTimeMillis()
                KidsLogUtil.d(KidsLogTag.Community, "开始，前后台切换的隔天轮询")
                val msg = colorMainViewModel.requestDiffMessageCount()
                if (msg > 0) {
                    // A positive count is parked rather than shown when the page is not resumed or
                    // another popup is open. The RESUMED loop picks it up later.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        showNewMessageCount = msg
                        return@withContext
                    }
                    if (XPopupStackManager.getInstance().hasPopupShowed()) {
                        showNewMessageCount = msg
                        KidsLogUtil.d(KidsLogTag.Community, "前后台，存在Popup弹窗展示，延迟展示")
                        return@withContext
                    }
                    showMessagePopup(msg)
                }
            } catch (e: Exception) {
                // Failures are logged without rethrowing, so the caller's loop keeps running.
                KidsLogUtil.printStackTrace(e, false)
            }
        }
    }

    /**
     * Each step is added with a condition and a popup factory. start() runs the steps in the order
     * added: rating, update, paints guide, new messages.
     */
    private fun createPopupChainTask(): ActivityCreateInitHandler.Tasks {
        return ActivityCreateInitHandler.createNormalTask {
            PopupChainKt(this)
                .addChain(object : PopupChainKt.XPopupBuilder() {

                    override suspend fun condition(): Boolean {
                        // True only when the network is up, the app start count has reached the
                        // configured threshold, and either the popup was never shown or test mode
                        // has TestDebug on. Example: a threshold of 3, a count of 5 and
                        // RatePopupShown false give true; RatePopupShown true without testing
                        // gives false.
                        val showRateAppStartCount =
                            ConfigInitHelper.getInstance().getDevelopConfigBean()
                                .getShowRateAppStartCount()
                        val showRatePopup: Boolean
                        if (KidsNetUtil.isConnect()) {
                            val count = KidsSpUtil.get(SpKey.AppStartCount) as Int
                            showRatePopup = count >= showRateAppStartCount
                        } else {
                            showRatePopup = false
                        }
                        val ratePopupEnable = KidsSpUtil.get(SpKey.RatePopupShown) as Boolean
                        val ratePopupTest = if (KidsAppUtil.isAppTestMode()) KidsSpUtil.get(
                            SpKey.TestDebug
                        ) as Boolean else false
                        // Equivalent to showRatePopup && (!ratePopupEnable || ratePopupTest).
                        return !(!showRatePopup || ratePopupEnable && !ratePopupTest)
                    }

                    override fun createXPopup(): BaseXPopup {
                        return RatePopup(this@ColorMainActivity)
                    }
                })
                .addChain({
                    // 更新弹框
                    JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate()
                }, {
                    // The update step runs only when the network is up and the update pao reports
                    // an update.
                    KidsNetUtil.isConnect() && JalnorenUpdatePao.INSTANCE.isUpdate
                })
                .addChain(object : PopupChainKt.XPopupBuilder() {
                    override suspend fun condition(): Boolean {
                        return withContext(Dispatchers.IO) {
                            val installVersionCode = KidsAppUtil.getInstallVersionCode()
                            // Shown only when the current version differs from the install
                            // version, the install version is below 1120000, and the guide has not
                            // been shown.
                            KidsAppUtil.getAppVersionCode() != installVersionCode &&
                                    installVersionCode < 1120000 &&
                                    !SpKeyColor.isGuideMyPaintsShowed
                        }
                    }

                    override suspend fun dismissInterrupt(): Boolean {
                        return true
                    }

                    override fun createXPopup(): BaseXPopup {
                        return MyPaintsGuide(this@ColorMainActivity)
                    }
                })
                .addChain(object : PopupChainKt.XPopupBuilder() {

                    // Written by condition and read by createXPopup, so condition must run first.
                    private var count = 0

                    override suspend fun show() {
                        withContext(Dispatchers.IO) {
                            // Checks every 100 ms until the main inflation flag is set and the
                            // activity is resumed, then shows.
                            while (!colorMainViewModel.mainInflateSuccess.get() ||
                                !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                            ) {
                                delay(100)
                            }
                        }
                        super.show()
                    }

                    override suspend fun condition(): Boolean {
                        return withContext(Dispatchers.IO) {
                            if (!KidsNetUtil.isConnect()) {
                                return@withContext false
                            }
                            if (!CommunityHelper.communityVisible()) {
                                KidsLogUtil.d(KidsLogTag.Community, "【消息】社区关闭，不请求消息弹窗")
                                return@withContext false
                            }
                            // The count is kept for createXPopup; no popup is shown when it is
                            // zero.
                            count = colorMainViewModel.requestDiffMessageCount()
                            return@withContext count > 0
                        }
                    }

                    override fun createXPopup(): BaseXPopup {
                        // setMessageStep returns the popup itself, which the chain then shows.
                        return messageNewPopup.setMessageStep(count)
                    }
                })
                .start()
        }
    }

    /**
     * 新用户版本处理
     */
    private suspend fun newUserShowMessagePopup(creationId: String) {
        withContext(Dispatchers.IO) {
            // Users whose install version is older than the current one are treated as upgraded
            // and skipped.
            if (KidsAppUtil.getInstallVersionCode() < KidsAppUtil.getAppVersionCode()) {
                KidsLogUtil.d(KidsLogTag.Community, "升级用户，不弹出消息")
                return@withContext
            }
            if (Once.beenDone("ONCE_KEY_NEW_USER_PUBLISH")) {
                KidsLogUtil.d(KidsLogTag.Community, "标记弹出过了")
                return@withContext
            }
            // Marked before any request, so this path runs at most once even if the request below
            // fails.
            Once.markDone("ONCE_KEY_NEW_USER_PUBLISH")

            try {
                // bot请求
                val long = Random.nextLong(11000, 15000)
                KidsLogUtil.d(KidsLogTag.Community, "等待%s秒 %s", long, creationId)
                delay(long)
                val botLike = CommunityRequestManager.botLike(creationId)
                KidsLogUtil.d(KidsLogTag.Community, "bot点赞: num = %s", botLike.likeNum)
                // The like count is stored as the total message count, whether or not it is shown.
                KidsSpUtil.set(SpKeyColor.MessageTotalCount, botLike.likeNum)
                if (botLike.likeNum > 0) {
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        showNewMessageCount = botLike.likeNum.toInt()
                        KidsLogUtil.d(KidsLogTag.Community, "bot点赞，等待首页RESUMED 弹窗")
                        return@withContext
                    }
                    // 没有展示弹窗
                    if (XPopupStackManager.getInstance().hasPopupShowed()) {
                        showNewMessageCount = botLike.likeNum.toInt()
                        KidsLogUtil.d(KidsLogTag.Community, "bot点赞，存在Popup弹窗展示，延迟展示")
                        return@withContext
                    }
                    showMessagePopup(botLike.likeNum.toInt())
                }
            } catch (e: Exception) {
                KidsLogUtil.d(KidsLogTag.Community, "bot点赞，请求错误：%s", e.message)
                KidsLogUtil.printStackTrace(e, false)
            }

            try {
                KidsLogUtil.d(KidsLogTag.Community, "开始轮询")
                // Polling starts after 1 minute and requests once a minute. It stops at the first
                // positive count or after the 10th request. If every result is zero, requests
                // happen at minutes 1 through 10 and then the method returns.
                delay(1.minutes)
                var poll = 1
                while (true) {
                    KidsLogUtil.d(KidsLogTag.Community, "第 %s 次轮询", poll)
                    // 请求数量
                    val msg = colorMainViewModel.requestDiffMessageCount()
                    if (msg > 0) {
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            showNewMessageCount = msg
                            KidsLogUtil.d(KidsLogTag.Community, "第 %s 次轮询 等待首页RESUMED 弹窗", poll)
                            return@withContext
                        }
                        // 没有展示弹窗
                        if (XPopupStackManager.getInstance().hasPopupShowed()) {
                            showNewMessageCount = msg
                            KidsLogUtil.d(KidsLogTag.Community, "轮询，存在Popup弹窗展示，延迟展示")
                            return@withContext
                        }
                        showMessagePopup(msg)
                        return@withContext
                    }
                    if (poll >= 10) { // 10次轮询
                        return@withContext
                    }
                    delay(1.minutes)
                    poll++
                }
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e, false)
            }
        }
    }

    /**
     * 等待当前弹窗全部关闭
     */
    private suspend fun waitPopupDismiss() {
        // Rechecks the popup stack once a second and returns as soon as it is empty.
        withContext(Dispatchers.Default) {
            while (XPopupStackManager.getInstance().hasPopupShowed()) {
                delay(1000)
            }
        }
    }

    override fun onBackPressed() {
        // When isBackHome is set, back behaves normally; otherwise the app exits through
        // ShutdownManager.
        if (ConfigInitHelper.getInstance().getDevelopConfigBean().isBackHome()) {
            super.onBackPressed()
        } else {
            ShutdownManager.get().exit()
        }
    }

    override fun registerOrientationEventListener(): Boolean {
        // Returns true, opting this activity into the base class's orientation listener.
        return true
    }
}
