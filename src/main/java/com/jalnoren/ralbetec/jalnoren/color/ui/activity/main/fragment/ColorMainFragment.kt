/*
 * Shows a horizontal classify tab list and a paged content view, keeping them in step through the
 * activity-shared ColorMainViewModel. Tab centering, tab taps and page changes all call
 * switchClassify, and the classifyPositionLiveData observer moves both views to the target. The
 * presenter loads classify data and calls back setClassifyList, which fills both adapters. Bus
 * subscriptions are added in onViewCreated and dropped in onDestroyView. If the fragment is not
 * resumed, the pager jump is queued in pendingPositionTask and run in onResume.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.color.databinding.ColorFragmentMainBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.ralbetec.jalnoren.color.constant.PopupIdentify
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.state.SuccessState
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.ColorMainContract
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.ColorMainPresenter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.LoopContentFragmentAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.LoopMainClassifyAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.MyPaintingsPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide.MyPaintsGuide
import com.ralbetec.android.base.BBModuleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ColorMainFragment : BaseMvpFragment<ColorFragmentMainBinding, ColorMainContract.View, ColorMainPresenter>(),
    ColorMainContract.View {
    /**
     * Holds at most one queued pager jump: onResume runs it and clears it, and an update that
     * arrives while resumed discards it, so only the latest target is applied.
     */
    private var pendingPositionTask: (() -> Unit)? = null
    private val classifyAdapter = LoopMainClassifyAdapter(::onClassifyTabSelected)

    private val classifyPageAdapter by lazy {
        LoopContentFragmentAdapter(childFragmentManager, lifecycle)
    }
    /**
     * Scoped to the host activity, so the state here is shared with anything else in that activity
     * that reads this ViewModel.
     */
    private val mainViewModel by activityViewModels<ColorMainViewModel>()

    /**
     * Lazy, so requireActivity is only called on first use, from a click or a bus event, after the
     * fragment is attached.
     */
    internal val myPaintingsPopup: MyPaintingsPopup by lazy {
        MyPaintingsPopup(requireActivity(), mainViewModel)
    }

    override fun onBindViewAttachedRoot() {
        super.onBindViewAttachedRoot()
        binding.themeClassifyRv.run {
            adapter = classifyAdapter
            // The tab list never moves the pager directly; it goes through the ViewModel, and the
            // position observer below updates both views.
            onItemCentered = {
                mainViewModel.switchClassify(it)
            }
        }
        binding.themeVp.run {
            setOffscreenPageLimit(1)
            initMainStep(classifyPageAdapter) {
                mainViewModel.switchClassify(it)
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            showLoadingView()
            // Falls back to the module context when the fragment has no context, so preloading
            // still gets a Context.
            val context = context ?: BBModuleManager.getContext()
            mainViewModel.preloadViewHolder(context)    //预加载主题列表item
            presenter.getClassifyDataAsync(false)
            ThemeDataHelper.checkBundleFastFollow()
        }

        // Targets of 0 or less are ignored. Example: target 3 while paused scrolls the tabs at
        // once, and the pager jumps to 3 without animation at the next onResume; while resumed
        // with the pager on 1, it animates to 3.
        mainViewModel.classifyPositionLiveData.observe(this) { target ->
            if (target > 0) {
                binding.themeClassifyRv.scrollPosition(target)
                classifyAdapter.setSelectPosition(target, false)
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    // 页面未恢复时，延迟到 onResume 再切换
                    pendingPositionTask = {
                        val startItem = binding.themeVp.currentItem
                        if (startItem != target) {
                            binding.themeVp.setCurrentItem(target, false)
                        }
                    }
                } else {
                    // Clearing here stops an older queued task from overwriting this newer target
                    // at the next onResume.
                    pendingPositionTask = null
                    if (binding.themeVp.currentItem != target) {
                        binding.themeVp.setCurrentItem(target, true)
                    }
                }
            }
        }
        binding.btnToMyPainting.setOnClickListener {
            // 防止重複點擊
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            myPaintingsPopup.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every bus handler registered with this fragment in onViewCreated, so a recreated
        // view does not stack duplicate handlers.
        KidsRxBus.unregisterAll(this)
    }

    override fun onResume() {
        super.onResume()
        // The task runs once and is then cleared, so it does not fire again on a later resume.
        val task = pendingPositionTask
        task?.invoke()
        pendingPositionTask = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainViewModel.notchSizeLiveData.observe(viewLifecycleOwner) {
            // The top margin follows the value from notchSizeLiveData; the cast requires the
            // list's layout params to be MarginLayoutParams.
            binding.themeClassifyRv.layoutParams = (binding.themeClassifyRv.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = it
            }
        }

        KidsRxBus.registerMain<Any>(
            this,
            KidsEvent.MAIN_REQUEST_REFRESH
        ) {
            // Reloads classify data the same way as the initial load in onBindViewAttachedRoot.
            presenter.getClassifyDataAsync(false)
        }

        if (KidsAppUtil.isAppTestMode()) {
            // Registered only in test mode; any other value is ignored.
            KidsRxBus.registerMain<Int>(this, KidsEvent.SHOW_GUIDE_DEBUG) {
                if (it == 6) {
                    MyPaintsGuide(requireActivity()).show()
                }
            }
        }
        KidsRxBus.registerMain<Int>(this, KidsEvent.POPUP_SHOW) {
            // Other popup identifiers are ignored here.
            if (it == PopupIdentify.MY_PAINTS) {
                myPaintingsPopup.show()
            }
        }
    }

    override fun createBinding(container: ViewGroup, savedInstanceState: Bundle?): ColorFragmentMainBinding {
        return ColorFragmentMainBinding.inflate(LayoutInflater.from(requireContext()), container, false)
    }

    override fun createPresenter(): ColorMainPresenter {
        return ColorMainPresenter()
    }

    private fun onClassifyTabSelected(index: Int) {
        mainViewModel.switchClassify(index)
    }

    override fun createView(): ColorMainContract.View {
        return this
    }

    override fun loadData() {
        presenter.getClassifyDataAsync(true)
    }

    override fun setClassifyList(classifyList: ColorThemeClassifyList, success: Runnable) {
        // The data is stored and success is run before any UI update; then the ViewModel and the
        // tab adapter get the mapped items.
        ThemeDataHelper.setClassifyList(classifyList)
        success.run()
        val dataList = classifyList.map {
            MainClassifyItem.from(it)
        }
        mainViewModel.classifyDataLiveData.value = dataList
        // True only when a list was already shown and its size changes: 5 to 6 gives true, 0 to 6
        // (first load) gives false, and 6 to 6 gives false.
        val needAnim = dataList.size != classifyAdapter.currentList.size && classifyAdapter.currentList.isNotEmpty()
        // Runs after the new list is committed. The tab list is centered first, and the item it
        // returns aligns the pager; only then is mainInflateSuccess set.
        classifyAdapter.submitList(dataList) {
            mainViewModel.communityPageUiState.value = SuccessState.INSTANCE
            val item = classifyAdapter.setInitCenterPosition(binding.themeClassifyRv, needAnim)
            classifyPageAdapter.setupInitCenterPosition(binding.themeVp, dataList, item)
            mainViewModel.mainInflateSuccess.set(true)
        }
    }

    override fun onLocalThemeItemListUpdate(result: ColorThemeClassifyItem?) {
        // Forwards the result as given, including null.
        mainViewModel.localLiveData.value = result
    }
}
