/*
 * Shows a row of category tabs and a pager of per-category pages, both fed the same list from the
 * activity-scoped ColorMainViewModel so a tab index always equals a page index. Tapping a tab
 * moves the pager, and paging moves the tab selection back. Event-bus subscriptions made in
 * onCreate and dropped in onDestroy jump to a category after a publish, open the
 * published-creations popup or reload the avatar. The loading indicator, the notch margin and the
 * unread-message dot follow view model LiveData, and message data is re-requested each time the
 * view resumes.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.color.databinding.ColorFragmentMainCommunityBinding
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.jalnoren.ralbetec.jalnoren.color.constant.PopupIdentify
import com.jalnoren.ralbetec.jalnoren.color.data.event.BatchCreationPublishEvent
import com.jalnoren.ralbetec.jalnoren.color.data.event.CreationPublishEvent
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.LoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.SuccessState
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.CommunityClassifyAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.LoopCommunityFragmentAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation.MyPublishedCreationPopup
import com.jalnoren.ralbetec.jalnoren.color.util.ui.createCenterSmoothLinearLayoutManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/**
 * 创意社区
 */
class ColorMainCommunityFragment : BaseOnceBindingFragment<ColorFragmentMainCommunityBinding>() {

    private val mainViewModel: ColorMainViewModel by activityViewModels()

    /**
     * The adapter calls onClassifyTabSelected with the tapped position.
     */
    private val classifyAdapter = CommunityClassifyAdapter(::onClassifyTabSelected)

    /**
     * Lazy because childFragmentManager can only be read once the fragment is attached, which is
     * after its fields are initialised.
     */
    private val classifyPageAdapter by lazy {
        LoopCommunityFragmentAdapter(childFragmentManager, lifecycle)
    }

    /**
     * Selects the tab whose category matches and jumps the pager there without animation. With
     * categoryId 5 and tab categories [0, 5, 7], only index 1 matches. If several tabs match, the
     * last matching index ends up selected.
     */
    private fun checkSwitchClassify(item: MainClassifyItem, categoryId: Int, position: Int) {
        if (item.categoryId == categoryId) {
            classifyAdapter.setSelectPosition(position)
            if (binding.themeVp.currentItem != position) {
                binding.themeVp.setCurrentItem(position, false)
            }
        }
    }

    private fun loadAvatar() {
        Glide.with(this)
            .load(AvatarDataEnum.getAvatarData(UserManager.getAvatar()).assetPath)
            .into(binding.ivAvatar)
    }

    /**
     * Switches pages instantly and then scrolls the tab strip so the chosen tab comes into view.
     */
    private fun onClassifyTabSelected(position: Int) {
        if (binding.themeVp.currentItem != position) {
            binding.themeVp.setCurrentItem(position, false)
        }
        binding.classifyRv.smoothScrollToPosition(position)
    }

    /**
     * Lazy because requireActivity needs an attached fragment; the popup is built once and reused
     * by the click handler and the POPUP_SHOW event.
     */
    private val publishedCreationPopup by lazy {
        MyPublishedCreationPopup(requireActivity(), mainViewModel)
    }

    override fun onBindViewAttachedRoot() {
        super.onBindViewAttachedRoot()
        binding.flShowCreation.setOnClickListener { view ->
            // Ignore repeated clicks within 800 ms
            if (ClickUtils.isFastDoubleClick(view, 800L)) return@setOnClickListener
            MainSharjahPoint.communityPageAction("", "我的发布", "")
            AioClickPoint.communityCreationClick("我的发布", "")
            publishedCreationPopup.show()
        }

        binding.classifyRv.apply {
            adapter = classifyAdapter
            // With no animator, selection changes redraw the tabs without change animations.
            itemAnimator = null
            layoutManager = createCenterSmoothLinearLayoutManager(requireContext())
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }

        binding.themeVp.apply {
            offscreenPageLimit = 1
            // The lambda gets a page position and mirrors it onto the tab strip.
            initMainStep(classifyPageAdapter) {
                classifyAdapter.setSelectPosition(it, false)
                binding.classifyRv.smoothScrollToPosition(it)
            }
        }

        binding.ivAddCreation.setOnClickListener { view ->
            if (ClickUtils.isFastDoubleClick(view, 800L)) return@setOnClickListener
            (requireActivity() as ColorMainActivity).createSwitchClassify(2)
        }

        // Both adapters receive the same list so tabs and pages stay index-aligned. The pager is
        // then moved to the tab adapter's current selection, because the new list may have reset
        // the displayed page.
        mainViewModel.classifyDataLiveData.observe(this) {
            classifyAdapter.submitList(it)
            classifyPageAdapter.submitList(it)
            if (binding.themeVp.currentItem != classifyAdapter.selectPosition) {
                binding.themeVp.setCurrentItem(classifyAdapter.selectPosition, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to the fragment's lifecycle, not the view's, and shows the loading
        // view only for LoadingState and SuccessState.
        mainViewModel.communityPageUiState.observe(this) {
            when (it) {
                is LoadingState -> {
                    binding.contentLoading.setVisible(true)
                }

                is SuccessState -> {
                    binding.contentLoading.setVisible(false)
                }

                else -> {}
            }
        }
        // Scans every tab for the published creation's categoryId.
        KidsRxBus.registerMain(this, CreationPublishEvent::class.java) {
            classifyAdapter.items.forEachIndexed { index, item ->
                checkSwitchClassify(item, it.categoryId, index)
            }
        }
        // A batch publish always selects the tab whose categoryId is 0.
        KidsRxBus.registerMain(this, BatchCreationPublishEvent::class.java) {
            classifyAdapter.items.forEachIndexed { index, item ->
                checkSwitchClassify(item, 0, index)
            }
        }
        KidsRxBus.registerMain<Int>(this, KidsEvent.POPUP_SHOW) {
            if (it == PopupIdentify.MY_CREATION) {
                publishedCreationPopup.show()
            }
        }
        KidsRxBus.registerMain<Any>(this, KidsEvent.AVATAR_CHANGE) {
            loadAvatar()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every subscription registered with this fragment as owner.
        KidsRxBus.unregisterAll(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the notch size as the tab strip's top margin. Params are only changed when they
        // support margins, and they are reassigned so the view lays out again.
        mainViewModel.notchSizeLiveData.observe(viewLifecycleOwner) {
            val classifyRv = binding.classifyRv
            val params = classifyRv.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.topMargin = it
                classifyRv.layoutParams = params
            }
        }
        // repeatOnLifecycle re-runs the block each time the view reaches RESUMED, so unread data
        // is refreshed on every resume.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mainViewModel.requestMessageNewData()
            }
        }
        loadAvatar()
        mainViewModel.messageNewDataTipLiveData.observe(viewLifecycleOwner) {
            binding.ivRedDot.setVisible(it)
        }
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentMainCommunityBinding {
        return ColorFragmentMainCommunityBinding.inflate(layoutInflater)
    }

}
