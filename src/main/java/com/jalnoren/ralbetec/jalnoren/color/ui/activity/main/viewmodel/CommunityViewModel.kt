/*
 * Holds the state of the community list screen. Each public load call starts a repository flow for
 * the stored category and hands its states to a collector. The collectors for first load and
 * refresh write `communityUiState`, and the load-more collector writes `loadMoreUiState`. Bus
 * events registered in `init` refresh the list, or retry the first load, but only while connected.
 * All work runs in a private scope on `Main.immediate`. That scope is rebuilt after cancellation
 * and is cancelled in `onCleared` together with bus unregistration.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreNone
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadMoreUiState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListUiState
import com.jalnoren.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.jalnoren.ralbetec.jalnoren.color.util.safeCancel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 描述：社区-ViewModel
 */
class CommunityViewModel : ViewModel() {
    /**
     * Set by `loadInitData` and reused by `loadMoreData`, `refreshData` and the WiFi retry, so any
     * of those called first uses -1.
     */
    var categoryId: Int = -1
    val communityUiState = MutableLiveData<ListUiState<*>>(ListLoadingState.INSTANCE)
    val loadMoreUiState = MutableLiveData<ListLoadMoreUiState<*>>(ListLoadMoreNone.INSTANCE)

    /**
     * Only the first load is tracked, so a new `loadInitData` replaces the previous one. Load-more
     * and refresh launches are not tracked and can overlap.
     */
    private var initLoadJob: Job? = null
    /**
     * Set only by `InitStateCollector` on `Data`, and never reset here. While it is false, WiFi
     * events retry the first load.
     */
    internal var isLoadDataSuccess = false // 列表数据是否加载成功

    /**
     * `Main.immediate` lets collectors assign `LiveData.value` on the main thread. `SupervisorJob`
     * keeps one failed launch from cancelling the other loads.
     */
    @Volatile
    private var _viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * After `onCleared` cancels the scope, the next access builds a new one instead of handing
     * back a dead scope whose launches would never run.
     */
    internal val viewModelScope: CoroutineScope
        get() {
            // 如果协程 Scope 已经处于激活状态，则直接返回
            if (_viewModelScope.isActive) {
                return _viewModelScope
            }
            // 否则创建一个新的协程 Scope
            _viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            return _viewModelScope
        }

    /*---------------------注册全局事件Start---------------------*/

    init {
        // 收到接口刷新事件且有网络时，刷新数据
        KidsRxBus.register<Any>(this, KidsEvent.API_REFRESH) {
            // Offline refresh events are ignored, and the refresh is marked automatic.
            if (KidsNetUtil.isConnect()) {
                refreshData(true)
            }
        }
        // WiFi模式时，若数据尚未加载成功则重新加载
        KidsRxBus.register<Any>(this, KidsEvent.NET_WIFI) {
            // Reloads with the stored `categoryId` only until a first load has delivered `Data`.
            if (KidsNetUtil.isConnect() && !isLoadDataSuccess) {
                loadInitData(categoryId)
            }
        }
    }

    /*---------------------注册全局事件End---------------------*/

    /**
     * 加载首次数据
     * @param categoryId 广场栏目id
     */
    fun loadInitData(categoryId: Int, memoryCache: Boolean = false) {
        this.categoryId = categoryId
        // 取消之前的操作
        initLoadJob.safeCancel()
        // `stateIn` turns the repository flow into a `StateFlow`, so the collector sees conflated
        // states and never receives two equal states in a row.
        initLoadJob = viewModelScope.launch {
            // 使用 StateFlow
            MainCommunityRepository.loadInitDataFlow(categoryId, memoryCache).stateIn(viewModelScope).collect(InitStateCollector(this@CommunityViewModel))
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMoreData() {
        // Every call collects its own flow, and nothing cancels an earlier load-more still in
        // progress.
        viewModelScope.launch {
            MainCommunityRepository.loadMoreDataFlow(categoryId).collect(LoadMoreStateCollector(this@CommunityViewModel))
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData(isAutoRefresh: Boolean = false) {
        // Refresh writes the same `communityUiState` as the first load, so the two can interleave.
        viewModelScope.launch {
            MainCommunityRepository.refreshDataFlow(categoryId, isAutoRefresh).collect(RefreshStateCollector(this@CommunityViewModel))
        }
    }

    /**
     * Drops the bus handlers from `init` and cancels the current scope, which stops running
     * collections.
     */
    override fun onCleared() {
        super.onCleared()
        KidsRxBus.unregisterAll(this)
        _viewModelScope.cancel()
    }
}
