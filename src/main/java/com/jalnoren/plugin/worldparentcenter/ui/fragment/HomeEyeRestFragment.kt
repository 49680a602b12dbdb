/*
 * Shows a two-tab screen in which each tab swaps in its own child fragment: tab 0 shows
 * TimeConventionFragment and tab 1 shows RestTipFragment. The starting tab comes from the
 * INDEX_KEY argument written by newInstance, and onCreate loads that tab's child before
 * initializationData. initViews builds the tab views and attaches a listener that sends every
 * later selection through loadNewFragment. changeTab lets outside code pick a tab by position.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.os.Bundle
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.contract.TabChangeable
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugin.worldparentcenter.util.TabLayoutUtils
import com.jalnoren.plugin.worldparentcenter.ui.presenter.EyeRestPresenter
import com.google.android.material.tabs.TabLayout

/**
 * 描述：时间控制模块的Fragment
 *
 */
class HomeEyeRestFragment : BaseFragment<AccountView, EyeRestPresenter>(), AccountView,
    TabChangeable {
    private val fragments = arrayOfNulls<BaseFragment<*, *>>(2)   // 保存所有的Fragment
    /**
     * Position of the current tab, set from arguments in onCreate or by changeTab, and read by
     * initViews to highlight and select the starting tab.
     */
    private var tabIndex: Int = 0

    /**
     * 加载新的fragment
     */
    private fun loadNewFragment(pos: Int) {
        //加载对应的fm
        var mFragmentTag: String
        // Any position other than 0 or 1 falls back to tab 0, so pos 5 gives the
        // TimeConventionFragment tag.
        when (pos) {
            0 -> mFragmentTag = TimeConventionFragment::class.java.name
            1 -> mFragmentTag = RestTipFragment::class.java.name
            else -> {
                mFragmentTag = TimeConventionFragment::class.java.name
            }

        }
        //如果有fragment的实例则直接展示。
        var mFragment = childFragmentManager.findFragmentByTag(mFragmentTag)
        // The class-name tag lets a revisited tab reuse the instance the child fragment manager
        // already holds instead of adding a second copy.
        if (mFragment != null) {
            loadFragment(mFragment, mFragmentTag)
        } else {
            mFragment = when (pos) {
                0 -> TimeConventionFragment()
                1 -> RestTipFragment()
                else -> TimeConventionFragment()
            }
            loadFragment(mFragment, mFragmentTag)
        }
    }


    override fun changeTab(tab: Int) {
        tabIndex = tab
        val holderFrame = getHolderFrame()
        try {
            // If the tab layout or tab cannot be reached, the exception is swallowed, so tabIndex
            // is still recorded for a later initViews.
            val tabAt = holderFrame.findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(tab)
            tabAt?.select()
        } catch (e: Exception) {
        }

    }

    override fun initViews() {
        val holderFrame = getHolderFrame()
        TabLayoutUtils.setIndicator(holderFrame.findViewById(R.id.rg_titleTop),33,33)
        var tabAt = holderFrame.findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(0)
        tabAt?.customView =
            TabLayoutUtils.getTabView(holderFrame.context, "时间控制", tabIndex == 0)
        tabAt = holderFrame.findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(1)
        tabAt?.customView =
            TabLayoutUtils.getTabView(holderFrame.context, "护眼设置",  tabIndex == 1)
        // The listener is attached only after this call, so this initial select never reaches
        // loadNewFragment, and onCreate has already loaded that child.
        holderFrame.findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(tabIndex)?.select()
        holderFrame.findViewById<TabLayout>(R.id.rg_titleTop)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    TabLayoutUtils.changeTabStatus(tab,true)
                    loadNewFragment(tab!!.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    TabLayoutUtils.changeTabStatus(tab,false)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_eyerest)
        if (arguments != null) {
            // Without arguments, for example when the fragment is built directly rather than
            // through newInstance, tabIndex stays 0.
            tabIndex = arguments!!.getInt(INDEX_KEY, 0)
        }
        // 加载当前标签对应的Fragment
        loadNewFragment(tabIndex)
        initializationData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun initPresenter(): EyeRestPresenter {
        return EyeRestPresenter()
    }

    companion object {


        const val INDEX_KEY: String = "index"


        /**
         * Stores the starting tab under INDEX_KEY for onCreate to read back.
         */
        fun newInstance(index: Int): HomeEyeRestFragment {

            val fragment = HomeEyeRestFragment()
            val args = Bundle()
            args.putInt(INDEX_KEY, index)
            fragment.arguments = args
            return fragment
        }
    }


}
