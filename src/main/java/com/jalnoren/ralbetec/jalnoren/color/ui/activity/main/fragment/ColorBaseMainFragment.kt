/*
 * Base for main-screen fragments that keeps a horizontal classify tab list and a ViewPager2 in
 * step through the activity-scoped ColorMainViewModel. Tab taps, tab centering and user page
 * swipes all call switchClassify, and the view model's position LiveData then drives both views
 * back to that position. New classify data goes to the tab adapter first, and the pager is
 * positioned only after that diff has been applied. A page jump requested while the fragment is
 * not resumed is parked in pendingPositionTask and run from onResume.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.BaseLoopFragmentAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.LoopMainClassifyAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.view.theme.ClassifyRecyclerView

/**
 * Class description：主页的基础Fragment
 */
abstract class ColorBaseMainFragment<VB : ViewBinding> : BaseOnceBindingFragment<VB>() {

    /**
     * Scoped to the host activity, so every fragment using it reads and changes the same classify
     * position.
     */
    protected val mainViewModel: ColorMainViewModel by activityViewModels()
    /**
     * The tap callback passes the tapped index straight to switchClassify.
     */
    protected val classifyAdapter = LoopMainClassifyAdapter(::onClassifyTabSelected)
    /**
     * Lazy so createClassifyPageAdapter runs on first use rather than during base-class
     * construction, before subclass properties are set.
     */
    protected val classifyPageAdapter by lazy { createClassifyPageAdapter() }

    protected abstract fun createClassifyPageAdapter(): BaseLoopFragmentAdapter

    protected abstract fun getThemeClassifyRv(): ClassifyRecyclerView

    protected abstract fun getThemeVp(): ViewPager2

    //点击分类标签时切换分类
    private fun onClassifyTabSelected(position: Int) {
        mainViewModel.switchClassify(position)
    }

    override fun onBindViewAttachedRoot() {
        super.onBindViewAttachedRoot()
        //分类的列表数据
        val classifyRv = getThemeClassifyRv()
        //设置分类的列表适配器
        classifyRv.adapter = classifyAdapter
        // Centering a tab by scrolling selects it just like a tap.
        classifyRv.onItemCentered = {
            //切换分类
            mainViewModel.switchClassify(it)
        }

        //分类的页面布局
        getThemeVp().apply {
            // Keeps one page on each side of the current page.
            offscreenPageLimit = 1
            initMainStep(classifyPageAdapter) { position ->
                //切换分类
                mainViewModel.switchClassify(position)
            }
        }

        // Only positions above zero are applied; zero leaves the tab list and pager where they
        // are.
        mainViewModel.classifyPositionLiveData.observe(this) { position ->
            if (position > 0) {
                getThemeClassifyRv().scrollPosition(position)
                classifyAdapter.setSelectPosition(position, false)
                getThemeVp().also {
                    // With no fragment yet for the target page, the pager jumps at once without
                    // animation; otherwise it animates only while resumed, and the jump is
                    // deferred when not resumed.
                    if (classifyPageAdapter.getFragment(position) == null) {
                        if (it.currentItem != position) {
                            it.setCurrentItem(position, false)
                            pendingPositionTask = null
                        }
                    } else {
                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                            if (it.currentItem != position) {
                                it.setCurrentItem(position, true)
                            }
                            pendingPositionTask = null
                        } else {
                            // Only the latest deferred jump is kept, and it checks currentItem
                            // again when it finally runs.
                            pendingPositionTask = {
                                if (getThemeVp().currentItem != position) {
                                    getThemeVp().setCurrentItem(position, false)
                                }
                            }
                        }
                    }
                }
            }
        }

        mainViewModel.classifyDataLiveData.observe(this) { data ->
            val initWithNoLastData: Boolean =
                data.size != classifyAdapter.currentList.size && classifyAdapter.currentList.isNotEmpty()
            // A copy is submitted; the commit callback runs after the diff is applied, so
            // centering sees the new items and the pager is placed using its result.
            classifyAdapter.submitList(data.toMutableList()) {
                //页面的铺子指定位置(最中间的位置)
                val centerPositionSet = classifyAdapter.setInitCenterPosition(
                    getThemeClassifyRv(),
                    initWithNoLastData
                )
                //分类列表提交完成后再定位页面
                classifyPageAdapter.setupInitCenterPosition(
                    getThemeVp(),
                    data,
                    centerPositionSet
                )
            }

        }
    }

    //Fragment未处于RESUMED时暂存的页面切换任务，在onResume中执行
    private var pendingPositionTask: (() -> Unit)? = null

    override fun onResume() {
        super.onResume()
        // Runs the parked jump once and clears it, so a later resume does not repeat it.
        pendingPositionTask?.apply {
            invoke()
            pendingPositionTask = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle; moves the tab list below the notch by setting its top
        // margin, and only when its layout params carry margins. Reassigning layoutParams makes
        // the view lay out again.
        mainViewModel.notchSizeLiveData.observe(viewLifecycleOwner) { notchSize ->
            getThemeClassifyRv()?.also { rv ->
                if (rv.layoutParams is ViewGroup.MarginLayoutParams) {
                    val params = rv.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = notchSize
                    rv.layoutParams = params
                }
            }
        }
    }
}
