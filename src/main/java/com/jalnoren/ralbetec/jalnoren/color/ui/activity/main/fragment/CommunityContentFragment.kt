/*
 * Shows the community content list for one category tab. The category comes from classifyItem,
 * which has to be set (directly or through onDataUpdate) before onCreate, or no initial load
 * happens. onCreate loads the first page through CommunityViewModel and registers publish-event
 * listeners that reload the category; onDestroy removes them. View observers toggle the loading
 * indicator, and item clicks open the creation page and record analytics.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.color.databinding.ColorFragmentPageCommunityBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.ralbetec.jalnoren.color.data.event.BatchCreationPublishEvent
import com.jalnoren.ralbetec.jalnoren.color.data.event.CreationPublishEvent
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation.CreationOpenParam
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeCommunityAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.CommunityViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import kotlinx.coroutines.launch

/**
 * 首页 Tab 的内容页面
 */
class CommunityContentFragment :
    BaseOnceBindingFragment<ColorFragmentPageCommunityBinding>() {

    /**
     * When null, the initial load, both event reloads and the retry button all do nothing.
     */
    var classifyItem: MainClassifyItem? = null

    private val mainViewModel by activityViewModels<ColorMainViewModel>()
    /**
     * Scoped to this fragment, so each tab page keeps its own loading state.
     */
    private val viewModel by viewModels<CommunityViewModel>()
    private val communityAdapter = ColorThemeCommunityAdapter(::onCommunityItemClick)

    /**
     * Lazy, so requireContext runs only on first use, after the fragment is attached.
     */
    private val adapterEmptyView: ContentEmptyView by lazy {
        ContentEmptyView(requireContext()).apply {
            binding.ivAction.setOnClickListener { view ->
                // 800 毫秒内的重复点击忽略
                if (ClickUtils.isFastDoubleClick(view, 800L)) return@setOnClickListener
                classifyItem?.let {
                    // Retry passes false, the same flag a fresh, unrestored creation passes in
                    // onCreate.
                    viewModel.loadInitData(it.categoryId, false)
                }
            }
            showCommunityContentEmpty()
        }
    }

    private val staggeredGridLayoutManager = MainStaggeredGridLayoutManager()

    /**
     * Bound to the view lifecycle, so observers are dropped with the view and added again when it
     * is recreated.
     */
    private fun initObserver(lifecycleOwner: LifecycleOwner) {
        viewModel.communityUiState.observe(lifecycleOwner) { uiState ->
            binding.loadingView.setVisible(uiState is ListLoadingState)
        }
        viewModel.loadMoreUiState.observe(lifecycleOwner) { uiState ->

        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {

            }
        }
    }

    private fun onCommunityItemClick(itemData: ColorCommunityItem) {
        // If the fragment is detached, nothing opens and no analytics are sent.
        activity?.let {
            ThemeHelper.openCreationPage(
                it, CreationOpenParam.CREATOR.newBuilder()
                    .withCreationId(itemData.creationId)
                    .withCategoryId(itemData.categoryId)
                    .withThemeId(itemData.themeId)
                    .withSource("首页-社区页")
                    .build()
            )

            // 埋点
            MainSharjahPoint.communityPageAction(itemData.themeId, "查看作品", itemData.creationId)
            // Each click sends two separate analytics events.
            AioClickPoint.communityCreationClick("查看详情", itemData.themeId)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered for the fragment's whole lifetime, so events still arrive while the view is
        // destroyed.
        KidsRxBus.registerMain(this, CreationPublishEvent::class.java) { event ->
            classifyItem?.let {
                // Category 0 reloads on every single publish event: with event 5, page 0 reloads
                // and page 3 ignores it.
                if (event.categoryId == it.categoryId || it.categoryId == 0) {
                    viewModel.loadInitData(it.categoryId, true)
                }
            }
        }
        KidsRxBus.registerMain(this, BatchCreationPublishEvent::class.java) { event ->
            classifyItem?.let {
                // Batch events only reload listed ids, and 0 gets no special treatment here.
                if (event.categoryIds.contains(it.categoryId)) {
                    viewModel.loadInitData(it.categoryId, true)
                }
            }
        }

        classifyItem?.let {
            // The flag is true when restoring from saved state and false on a fresh creation.
            viewModel.loadInitData(it.categoryId, savedInstanceState != null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes both bus registrations made in onCreate.
        KidsRxBus.unregisterAll(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObserver(viewLifecycleOwner)
    }

    /**
     * Only stores the item; the new category is loaded by the next reload from an event or the
     * retry button.
     */
    fun onDataUpdate(item: MainClassifyItem) {
        classifyItem = item
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentPageCommunityBinding {
        // Inflated without a parent view.
        return ColorFragmentPageCommunityBinding.inflate(layoutInflater)
    }

    override fun onBindViewAttachedRoot() {
        super.onBindViewAttachedRoot()
    }

}
