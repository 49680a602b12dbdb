/*
 * Shows one home-tab category's themes in a grid. The pager may deliver the category through
 * onDataUpdate before or after the view is bound, so the loading view is hidden by whichever runs
 * second: onDataUpdate when viewCreated is set, otherwise onBindViewAttachedRoot when it finds a
 * non-null classifyItem. Item clicks and child clicks both go to MainThemeListHelper with the
 * category's title and id.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.jalnoren.color.color.databinding.ColorFragmentPageThemeBinding
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeAdapter
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper

/**
 * 首页 Tab 的主题列表页面
 */
class ThemeContentFragment : BaseOnceBindingFragment<ColorFragmentPageThemeBinding>() {

    /**
     * Null until the first onDataUpdate; while it is null, item clicks do nothing.
     */
    var classifyItem: MainClassifyItem? = null
        private set

    private val themeAdapter = ColorThemeAdapter(false)

    /** The pager hands the data over before the fragment is created, so the binding may not exist yet. */
    private var viewCreated = false

    fun onDataUpdate(item: MainClassifyItem, position: Int, realPosition: Int) {
        classifyItem = item
        themeAdapter.setViewPagerPosition(realPosition)
        // Fills the adapter from ThemeDataHelper by category id; the adapter exists from
        // construction, so this works even before any view exists.
        themeAdapter.setNewData(ThemeDataHelper.getClassifyItemList(item.categoryId)?.toMutableList())
        if (viewCreated) {
            binding.loadingView.setVisible(false)
        }
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentPageThemeBinding {
        return ColorFragmentPageThemeBinding.inflate(layoutInflater)
    }

    override fun onBindViewAttachedRoot() {
        super.onBindViewAttachedRoot()
        binding.themeRv.layoutManager = GridLayoutManager(requireContext(), MainThemeListHelper.getMainColumnCount())
        MainThemeListHelper.setMainRvItemDecoration(binding.themeRv)
        MainThemeListHelper.setMainRvPadding(binding.themeRv)
        binding.themeRv.adapter = themeAdapter
        binding.loadingView.setVisible(classifyItem == null)
        // Set only after the list is wired, so a later onDataUpdate touches a ready binding.
        viewCreated = true
        themeAdapter.setOnItemClickListener { _, view, position ->
            val item = classifyItem ?: return@setOnItemClickListener
            MainThemeListHelper.handleMainThemeItemClick(requireActivity(), themeAdapter, view, position, item.title, "main", item.categoryId)
        }
        themeAdapter.setOnItemChildClickListener { adapter, view, position -> themeAdapter.onItemClickListener.onItemClick(adapter, view, position) }
    }

    override fun onDestroy() {
        // The adapter is owned by the fragment and is released once, before the base teardown.
        themeAdapter.release()
        super.onDestroy()
    }
}
