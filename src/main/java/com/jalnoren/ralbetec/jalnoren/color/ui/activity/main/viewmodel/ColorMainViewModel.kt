/*
 * Holds the main screen's shared state as LiveData: the selected classify position, the community
 * page state, the message list and load-more states, and the new-message indicator. Each
 * message-list method launches in viewModelScope and collects a flow of PagerDataState from
 * MainMessageRepository, turning each state into a list UI state on the main thread. A first-page
 * load that returns real (non-cache) data then asks the repository for new-message info, which
 * drives the tip flag. preloadViewHolder inflates theme ViewHolders ahead of time into a pool that
 * outlives single lists, and onCleared empties both pools. Instances come from createViewModel,
 * which goes through a private factory.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.MessageDataItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListDataState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreData
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreError
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreNone
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListUiState
import com.jalnoren.ralbetec.jalnoren.color.data.state.LoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.PageUiState
import com.jalnoren.ralbetec.jalnoren.color.repository.MainMessageRepository
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.CustomRecycledViewPool
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.ThemeViewHolder
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.state.PagerDataState
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import com.ralbetec.android.base.BBModuleManager
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ColorMainViewModel : ViewModel() {

    companion object {
        @JvmStatic
        fun createViewModel(owner: ViewModelStoreOwner): ColorMainViewModel {
            // ViewModelProvider keeps one instance per owner's ViewModelStore, so the factory runs
            // only when the store has none yet; later calls with the same owner return that same
            // ColorMainViewModel.
            return ViewModelProvider(owner, ViewModelFactory())[ColorMainViewModel::class.java]
        }
    }

    /** 本地数据的分类 */
    val localLiveData: MutableLiveData<ColorThemeClassifyItem> = MutableLiveData()

    /** 刘海屏的高度 */
    val notchSizeLiveData: MutableLiveData<Int> = MutableLiveData()

    /** 社区页面UI的状态 */
    val communityPageUiState: MutableLiveData<PageUiState> = MutableLiveData(LoadingState.INSTANCE)

    /** 目前选中的分类位置，-1 表示未选中 */
    val classifyPositionLiveData: MutableLiveData<Int> = MutableLiveData(-1)

    /** 分类数据 */
    val classifyDataLiveData: MutableLiveData<List<MainClassifyItem>> = MutableLiveData()

    /** 已展示的作品记录 */
    val paintShowSet = HashSet<String>()

    /** 社区模块已展示的作品记录 */
    val communityPaintShowSet = HashSet<String>()

    /** 消息列表页面UI的状态 */
    val messageListUiState = MutableLiveData<ListUiState<*>>(ListLoadingState.INSTANCE)

    /** 消息列表页面加载更多的状态 */
    val messageListLoadMoreUiState = MutableLiveData<ListLoadMoreUiState<*>>()

    /** 消息仓库实例 */
    private val messageRepository = MainMessageRepository()

    /** 主页面共享 ViewHolder缓存池 */
    val sharedRecycledViewPool = CustomRecycledViewPool().apply {
        // View type 0 is the type that ThemeAdapter.createViewHolder is asked for, so the
        // 40-holder cap applies to the preloaded theme holders.
        setMaxRecycledViews(0, 40)
    }

    /** 社区页面 ViewHolder缓存池 */
    val communityRecycledViewPool = CustomRecycledViewPool().apply {
        setMaxRecycledViews(0, 40)
    }

    /** 有新消息的时候，消息提示的状态 */
    val messageNewDataTipLiveData = MutableLiveData(false)

    /** 消息的情况 */
    val messageNewLiveData = MutableLiveData<MessageNewResp?>()

    /** 主页面背景切换颜色反转的状态 */
    val backgroundReverse = MutableLiveData(false)

    /** 主页面收到页面初始化成功的状态 */
    val mainInflateSuccess = AtomicBoolean(false)

    override fun onCleared() {
        super.onCleared()
        // Pooled holders keep views inflated from a Context, so both pools are emptied when the
        // ViewModel goes away.
        sharedRecycledViewPool.clear()
        communityRecycledViewPool.clear()
    }

    /**
     * 请求最新消息的情况
     */
    suspend fun requestMessageNewData(refresh: Boolean = false) {
        // A null result from the repository leaves both LiveData values as they are.
        messageRepository.requestMessageNewData(refresh)?.let { newData ->
            if (messageNewLiveData.value != newData) {
                // The tip is set only when the response differs from the stored one (compared with
                // equals). If the UI clears the tip and the same response arrives again, the tip
                // stays false.
                messageNewDataTipLiveData.value = newData.hasNewMessage
            }
            messageNewLiveData.value = newData
        }
    }

    /**
     * 加载消息列表页第一页的数据
     */
    fun initLoadMessageData() = viewModelScope.launch {
        messageRepository.firstRequestMessageData()
            .collect { state ->
                when (state) {
                    is PagerDataState.Empty -> {
                        // An empty first page also marks load-more as final, so
                        // loadMoreMessageData returns at once until refreshMessageData delivers
                        // data and resets that state.
                        messageListUiState.value = ListEmptyState.INSTANCE
                        messageListLoadMoreUiState.value = ListLoadMoreFinal.INSTANCE
                    }
                    is PagerDataState.Data -> {
                        messageListUiState.value = ListDataState(state.data, state.hasMoreData)
                        // Cached first-page data skips the request. Network data calls
                        // requestMessageNewData inside the collector, so the next flow state is
                        // handled only after that request returns.
                        if (!state.isCache) {
                            requestMessageNewData(refresh = true)
                        }
                    }
                    is PagerDataState.Error -> {
                        // With no connection a long network-error toast is shown. Otherwise the
                        // error's message is shown, or the generic server-error string when the
                        // message is null. In both cases the list falls back to the empty state.
                        if (!KidsNetUtil.isConnect()) {
                            KidsToastUtil.showToastLong(R.string.color_mvp_net_error)
                        } else {
                            KidsToastUtil.showToastShort(
                                state.e.message
                                    ?: BBModuleManager.getContext()
                                    .getString(R.string.color_common_server_error)
                            )
                        }
                        messageListUiState.value = ListEmptyState.INSTANCE
                    }
                    is PagerDataState.Loading -> {
                        messageListUiState.value = ListLoadingState.INSTANCE
                    }
                    else -> {

                    }
                }

            }
    }

    /**
     * 加载消息列表页加载更多的数据
     */
    fun loadMoreMessageData() = viewModelScope.launch {
        // The load-more LiveData starts with no value, so only an earlier Final blocks the request
        // here.
        if (messageListLoadMoreUiState.value is ListLoadMoreFinal) {
            // 上次发现没有更多内容了，这里直接拦截不请求
            return@launch
        }
        messageRepository.loadMoreMessageData()
            .collect { state ->
                when (state) {
                    is PagerDataState.Empty -> {
                        // An empty next page ends paging and tells the user there are no more
                        // messages.
                        messageListLoadMoreUiState.value = ListLoadMoreFinal.INSTANCE
                        KidsToastUtil.showToastShort(R.string.color_message_empty)
                    }
                    is PagerDataState.Data -> {
                        messageListLoadMoreUiState.value = ListLoadMoreData(state.data)
                    }
                    is PagerDataState.Error -> {
                        // Here the choice of toast comes from the state's own hasNet flag, whereas
                        // the first-page path checks KidsNetUtil.isConnect() at the time of the
                        // error.
                        messageListLoadMoreUiState.value = ListLoadMoreError(state.e)
                        if (state.hasNet) {
                            KidsToastUtil.showToastShort(
                                state.e.message ?: BBModuleManager.getContext()
                                    .getString(R.string.color_common_server_error)
                            )
                        } else {
                            KidsToastUtil.showToastLong(R.string.color_mvp_net_error)
                        }
                    }
                    is PagerDataState.Loading -> {
                        messageListLoadMoreUiState.value = ListLoadMoreLoading.INSTANCE
                    }
                    else -> {
                        // Any other PagerDataState (for example Empty handled above being absent)
                        // resets load-more to None.
                        messageListLoadMoreUiState.value = ListLoadMoreNone.INSTANCE
                    }
                }
            }
    }

    /**
     * 在主线程预加载主题ViewHolder，放入共享缓存池。
     * 缓存池中已有足够数量时不再创建。
     */
    suspend fun preloadViewHolder(context: Context) {
        // Views must be created on the main thread. A pool holding 6 or more type-0 holders is
        // left alone; with 3, ten more are added for 13 in total, under the cap of 40.
        withContext(Dispatchers.Main) {
            if (sharedRecycledViewPool.getRecycledViewCount(0) > 5) {
                return@withContext
            }
            // A new adapter and a throwaway RecyclerView are made on each call. The RecyclerView
            // only serves as the parent for inflation, so the item views get layout params for a
            // staggered grid with MainThemeListHelper's column count.
            val themeAdapter = ThemeAdapter()
            RecyclerView(context).apply {
                layoutManager = StaggeredGridLayoutManager(
                    MainThemeListHelper.getMainColumnCount(),
                    StaggeredGridLayoutManager.VERTICAL
                )
                for (i in 0 until 10) {
                    this@ColorMainViewModel.createViewHolderWithIdle(themeAdapter, this@apply)
                        .run {
                            // Each new holder goes straight into the shared pool, where a list
                            // that uses this pool can take it instead of inflating one.
                            sharedRecycledViewPool.putRecycledView(this)
                        }
                }
            }
        }
    }

    private suspend fun createViewHolderWithIdle(
        themeAdapter: ThemeAdapter,
        parent: ViewGroup,
    ): ThemeViewHolder {
        // The continuation is resumed inside the block, so the call returns at once with the
        // holder. Creation runs on the caller's dispatcher, which is Main when called from
        // preloadViewHolder.
        return suspendCancellableCoroutine { continuation ->
            val viewHolder = themeAdapter.createViewHolder(parent, 0)
            // The holder is flagged as preloaded before it reaches the pool.
            viewHolder.isPreload = true
            continuation.resume(viewHolder)
        }
    }

    /**
     * 重新加载消息列表数据
     */
    fun refreshMessageData() = viewModelScope.launch {
        messageRepository.refreshMessageData()
            .collect { state ->
                when (state) {
                    is PagerDataState.Data -> {
                        // Fresh data also sets load-more to None, which clears a Final left by an
                        // earlier empty page and lets loadMoreMessageData request again.
                        messageListUiState.value = ListDataState(state.data, state.hasMoreData)
                        messageListLoadMoreUiState.value = ListLoadMoreNone.INSTANCE
                    }
                    is PagerDataState.Loading -> {
                        // Loading shows the swipe indicator. Every other state, including errors
                        // and empty results, only hides it and keeps the current list.
                        messageListUiState.value = ListSwiperLoadingState(true)
                    }
                    else -> {
                        messageListUiState.value = ListSwiperLoadingState(false)
                    }
                }
            }
    }

    /**
     * 计算新消息的差值数量
     */
    suspend fun requestDiffMessageCount(): Int {
        // Delegates to the repository, which produces the count.
        return messageRepository.calculateDiffMessage()
    }

    /**
     * 切换分类。
     */
    fun switchClassify(position: Int) {
        // The position is stored without any range check; -1 means nothing is selected.
        classifyPositionLiveData.value = position
    }

    /**
     * Reports zero items, so this adapter never binds or shows anything; it is used only through
     * createViewHolder in preloadViewHolder.
     */
    private class ThemeAdapter : RecyclerView.Adapter<ThemeViewHolder>() {
        override fun getItemCount(): Int {
            return 0
        }

        lateinit var layoutInflater: LayoutInflater

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ThemeViewHolder {
            // The inflater is taken once from the first parent's context and reused for later
            // holders from the same adapter.
            if (!this::layoutInflater.isInitialized) {
                layoutInflater = LayoutInflater.from(parent.context)
            }
            // Inflates with attachToRoot false, so the parent supplies layout params but the view
            // stays unattached until a list uses the holder.
            val view = layoutInflater.inflate(R.layout.color_item_main_theme, parent, false)
            val viewHolder = ThemeViewHolder(view)
            MainThemeListHelper.createDebugText(viewHolder)
            return viewHolder
        }

        /**
         * Binding does nothing because this adapter has no items; holders taken from the pool are
         * bound by whichever adapter uses them.
         */
        override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        }
    }

    private class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested class is ignored. createViewModel only asks for ColorMainViewModel, so
            // the unchecked cast matches there.
            return ColorMainViewModel() as T
        }
    }
}
