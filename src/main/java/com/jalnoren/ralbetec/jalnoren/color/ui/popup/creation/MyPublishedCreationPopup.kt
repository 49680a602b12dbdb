/*
 * Shows the signed-in user's published creations in a popup that slides in from the right, with
 * the user's nickname and avatar in the header. On lifecycle create it reads the user data off the
 * main thread, then collects the first page from CreationManager's merged list flow. Each loading,
 * empty, data or error state becomes the adapter's state view, a merged item list or a toast.
 * Like-count differences posted on the bus open a reward popup, queued until the popup is resumed.
 * Process foreground and background callbacks reload page one after a long absence; every
 * registration made on create is undone on destroy.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupMyCreationBinding
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.color.xpopup.XPopupStackManager
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.jalnoren.ralbetec.jalnoren.color.data.event.CreationLikeNumEvent
import com.jalnoren.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListDataState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListUiState
import com.jalnoren.ralbetec.jalnoren.color.manager.CreationManager
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.base.BaseLifecycleXPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.message.MessagePagePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.jalnoren.ralbetec.jalnoren.color.util.DrawableCache
import com.jalnoren.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.jalnoren.ralbetec.jalnoren.color.util.safeCancel
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

/**
 * 我的作品列表弹窗
 */
class MyPublishedCreationPopup(activity: FragmentActivity, val mainViewModel: ColorMainViewModel) :
    BaseLifecycleXPopup(activity), KidsAppUtil.ProcessStatusCallBack {

    /**
     * Resolved on first use from the inflated content layout, which happens in initPopup or the
     * create callback.
     */
    private val binding by lazy {
        ColorPopupMyCreationBinding.bind(getView(R.id.popup_content_layout))
    }

    /**
     * Holds the item list plus at most one state view: loading, empty, or none.
     */
    private val creationAdapter = MyPublishedCreationAdapter()

    private val loadingView by lazy { ColorLoadingView(context) }

    /**
     * Built on first use. The action button wired here comes from the popup binding, not the empty
     * view; tapping it posts a home-navigation event and closes the popup.
     */
    private val adapterEmptyView: ContentEmptyView by lazy {
        ContentEmptyView(context).apply {
            binding.ivAction.setOnClickListener {
                // A second click on the same view within 800 ms is ignored.
                if (ClickUtils.isFastDoubleClick(it, 800L)) {
                    return@setOnClickListener
                }
                KidsRxBus.post(KidsEvent.NAVIGATION_HOME)
                dismiss()
            }
            showCreationEmpty()
        }
    }

    /**
     * Starts at 1 and is only updated when a loaded page reports more data.
     */
    private var currentPage = 1

    /**
     * Reward-popup tasks waiting for RESUMED; drained in insertion order by the repeat-on-resume
     * block.
     */
    private val lifecycleResumeTaskList: MutableList<Runnable> = mutableListOf()

    /**
     * Tapping outside does not dismiss the popup.
     */
    init {
        canceledOnTouchOutside = false
        popupAnimation = PopupAnimation.TranslateFromRight
    }

    override fun getLayoutId(): Int = R.layout.color_popup_my_creation

    /**
     * The loading view is set before the coroutine starts, so the list shows loading while user
     * info is read.
     */
    override fun onLifecycleCreate() {
        super.onLifecycleCreate()
        // 进入我的作品后就把消息下拉页面的红色消息点去掉
        mainViewModel.messageNewDataTipLiveData.value = false
        // 显示loading
        creationAdapter.setStateView(loadingView)
        // Bound to lifecycleScope, so it is cancelled with the popup's lifecycle.
        lifecycleScope.launch {
            var nickname = ""
            var avatarPath = ""
            // 在IO线程读取用户信息，不阻塞主线程
            withContext(Dispatchers.IO) {
                nickname = UserManager.getNickname()
                avatarPath = AvatarDataEnum.getAvatarData(UserManager.getAvatar()).assetPath
            }

            binding.run {
                tvTitle.text = nickname
                KidsGlideImageLoader.get().loadImage(ivHeadAvatar, avatarPath)
            }

            // loadPageData suspends until the list flow completes, so initLoadMessageData runs
            // only after that collection ends.
            currentPage = 1
            loadPageData(currentPage)

            // 加载消息数据
            mainViewModel.initLoadMessageData()
        }
        // Keyed to this popup, so unregisterAll on destroy removes it.
        KidsRxBus.registerMain(
            this,
            CreationLikeNumEvent::class.java
        ) {
            // Events with no like difference are ignored.
            if (it.hasDiff) {
                val task = Runnable {
                    // 显示点赞奖励弹窗
                    val popup = MyCreationRewardPopup(context).apply {
                        setXPopupCallback(
                            object : SimpleCallback() {
                                override fun onShow() {
                                }

                                override fun onDismiss() {
                                    // Notifies the like manager only after the reward popup has
                                    // closed.
                                    DiffLikeNumManager.notifyUpdateLikeNum()
                                }
                            }
                        )
                    }
                    popup.show()
                }
                // If the popup is not resumed, for example while another popup covers it, the task
                // waits in the list; otherwise the reward shows at once.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) {
                    lifecycleResumeTaskList += task
                } else {
                    task.run()
                }
            }
        }
        // Paired with removeProcessStatusCallBack on destroy.
        KidsAppUtil.addProcessStatusCallBack(this)

        // Runs each time the lifecycle reaches RESUMED; removing through the iterator ensures each
        // queued task runs only once.
        lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.RESUMED) {
            lifecycleResumeTaskList.iterator().run {
                while (hasNext()) {
                    next().run()
                    remove()
                }
            }
        }
    }

    /**
     * Undoes the callback and bus registrations and clears the adapter so its items are released.
     */
    override fun onLifecycleDestroy() {
        super.onLifecycleDestroy()
        KidsAppUtil.removeProcessStatusCallBack(this)
        DiffLikeNumManager.release()
        creationAdapter.submitList(emptyList())
        KidsRxBus.unregisterAll(this)
    }

    /**
     * Handles every state the flow emits for this page, in order, and returns when the flow
     * completes.
     */
    private suspend fun loadPageData(page: Int) {
        KidsLogUtil.d(KidsLogTag.Community, "【我的作品】分页加载作品数据 page = %s", page)
        CreationManager.getMergeCreationList(page).collect {
            handleListState(it, page)
        }
    }

    private suspend fun handleListState(state: ListUiState<*>, page: Int) {
        when (state) {
            is ListLoadingState -> {
                // Loading is shown only when nothing is displayed, so a refresh does not hide
                // items already on screen.
                if (isEmptyAdapter()) {
                    creationAdapter.setStateView(loadingView)
                }
            }

            is ListEmptyState -> {
                creationAdapter.setStateView(adapterEmptyView)
            }

            is ListDataState -> {
                @Suppress("UNCHECKED_CAST") val data = state.data as List<MyPublishedCreationItem>
                isEmptyAdapter()
                // Removes any loading or empty view before real items are submitted.
                creationAdapter.setStateView(null)
                // 1.全量数据刷新
                creationAdapter.items.toMutableList().apply {
                    // Like counts are compared only for a fresh, non-cached first page: old counts
                    // come from items on screen, new ones from the incoming data.
                    if (state.hasCache.not() && page == 1) {
                        DiffLikeNumManager.setOldLikeNum(this)
                        DiffLikeNumManager.setNewLikeNum(data)
                        DiffLikeNumManager.calculateDiff()
                    }
                    // Drops on-screen items whose creationId also appears in the new data.
                    // Example: on screen [A,B,C], data [B,D] gives kept [A,C] and submitted
                    // [A,C,B,D].
                    removeAll { old ->
                        // 本地缓存没有清空，如果全量数据包含了本地缓存的数据就执行移除
                        data.any { it -> it.creationId == old.creationId }
                    }
                }.apply {
                    // 2.本地缓存和全量数据一起刷新到ui
                    // 不是全量数据替换，而是追加
                    creationAdapter.submitList(this + data)
                }
                // 还有更多数据的情况才修改当前页码
                if (state.hasMoreData) {
                    currentPage = page
                }
            }

            is ListErrorState -> {
                // Online, the server's error text is shown; offline, a generic network error
                // string is shown.
                if (KidsNetUtil.isConnect()) {
                    KidsToastUtil.showToastShort(state.error)
                } else {
                    KidsToastUtil.showToastShort(R.string.color_mvp_net_error)
                }
            }
        }
    }

    /**
     * Records when the app left the foreground and cancels any pending reload.
     */
    override fun onProcessBackground() {
        KidsLogUtil.d(KidsLogTag.Community, "【我的作品】进入后台")
        enterBackgroundTime = System.currentTimeMillis()
        job.safeCancel()
    }

    /**
     * Reload job started by the latest return to the foreground.
     */
    private var job: Job? = null
    /**
     * Stays 0 until the first background event.
     */
    private var enterBackgroundTime: Long = 0L

    override fun onProcessForeground() {
        // The threshold is 3 minutes in test mode, otherwise 20. Example: back after 25 minutes in
        // normal mode gives 25 > 20, so it reloads; after 10 minutes nothing happens.
        val time = if (KidsAppUtil.isAppTestMode()) 3.minutes else 20.minutes
        val remainTime = System.currentTimeMillis() - enterBackgroundTime
        if (remainTime.milliseconds > time) {
            KidsLogUtil.d(KidsLogTag.Community, "【我的作品】回到前台超过20分钟，重新加载数据")
            job = lifecycleScope.launch {
                // 需要等待popup恢复
                while (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                        .not()
                ) {
                    // Polls every 100 ms until the popup is resumed.
                    delay(100L)
                }

                // 需要等待堆栈到顶
                while (XPopupStackManager.getInstance().isTopStack(this@MyPublishedCreationPopup)
                        .not()
                ) {
                    // Waits until this popup is the top of the popup stack, so the reload does not
                    // run beneath another popup.
                    delay(100L)
                }

                // Goes through the same state handling, so older items not in the new page stay
                // listed after it.
                loadPageData(1)
            }
        }
    }

    /**
     * The state view counts as one adapter item, so a single item with a state view set still
     * means no real content.
     */
    private fun isEmptyAdapter(): Boolean {
        return creationAdapter.itemCount == 0 ||
                (creationAdapter.stateView != null && creationAdapter.itemCount == 1)
    }

    override fun initPopup(view: BaseXPopupView?) {
        super.initPopup(view)
        binding.run {
            // spTop may be absent; when its params carry margins, the top margin is set to the
            // notch height so the header clears the notch.
            spTop?.apply {
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = NotchScreenUtil.getNotchSize(this@MyPublishedCreationPopup.context)
                    }
                }
            }
            // 关闭弹窗
            flClose.setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                dismiss()
            }
            // Uses the shared drawable cache instead of creating a new background.
            vBg.background = DrawableCache.getWhitePanelNoRoundDrawable()
            messageFloating.setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                // Both analytics points record the click before the message popup opens.
                AioClickPoint.communityPublishedClick("通知中心")
                MainSharjahPoint.communityPublishedClick("通知中心", "", "")
                MessagePagePopup(activity, mainViewModel).show()
            }
        }
    }
}
