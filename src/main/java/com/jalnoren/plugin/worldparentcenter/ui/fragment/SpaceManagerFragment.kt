/*
 * Shows a two-tab screen whose tabs swap in a child fragment: tab 0 shows
 * HomeDownloadManagerFragment and tab 1 shows VideoManagerFragment, with both labels taken from
 * string resources. The starting position arrives through the INDEX_KEY argument set by
 * newInstance. onCreate reads it, runs initializationData and then loads that tab's child. After
 * that, the tab listener added in initViews drives each switch through loadNewFragment, and
 * changeTab lets outside code select a tab by position.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.os.Bundle
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.EmptyPresenter
import com.jalnoren.plugin.worldparentcenter.contract.TabChangeable
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugin.worldparentcenter.util.TabLayoutUtils
import com.google.android.material.tabs.TabLayout

class SpaceManagerFragment : BaseFragment<AccountView, EmptyPresenter<AccountView>>(),
    TabChangeable {
    /**
     * Position of the current tab, from arguments or changeTab, used by initViews to choose which
     * custom tab view starts highlighted.
     */
    private var tabIndex: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_space_manager)
        if (arguments != null) {
            tabIndex = arguments!!.getInt(INDEX_KEY, 0)
        }
        initializationData()
        // Here the child is loaded after initializationData, the reverse of the order used in
        // HomeEyeRestFragment.
        loadNewFragment(tabIndex)
    }

    private fun loadNewFragment(pos: Int) {
        var mFragmentTag: String
        // Positions other than 0 or 1 map to the download tab, so pos 3 reuses or creates
        // HomeDownloadManagerFragment.
        when (pos) {
            0 -> mFragmentTag = HomeDownloadManagerFragment::class.java.name
            1 -> mFragmentTag = VideoManagerFragment::class.java.name
            else -> mFragmentTag = HomeDownloadManagerFragment::class.java.name
        }

        val mFragment = childFragmentManager.findFragmentByTag(mFragmentTag)
        // A child already registered under its class-name tag is passed back to loadFragment, so
        // switching tabs keeps that instance rather than creating a new one.
        if (mFragment != null) {
            loadFragment(mFragment, mFragmentTag)
        } else {
            // New children come from each class's newInstance, and they are tagged with the same
            // class name so the next lookup finds them.
            when (pos) {
                0 -> loadFragment(HomeDownloadManagerFragment.newInstance(), mFragmentTag)
                1 -> loadFragment(VideoManagerFragment.newInstance(), mFragmentTag)
                else -> {
                    loadFragment(HomeDownloadManagerFragment.newInstance(), mFragmentTag)
                }
            }
        }
    }

    /**
     * Returns null, so this fragment supplies no presenter of its own.
     */
    override fun initPresenter(): EmptyPresenter<AccountView>? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun changeTab(tab: Int) {
        tabIndex = tab
        val holderFrame = getHolderFrame()
        try {
            // Any failure to find the layout or tab is ignored, and the stored tabIndex still
            // changes.
            val tabAt = holderFrame.findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(tab)
            tabAt?.select()
        } catch (e: Exception) {
        }

    }

    override fun initViews() {
        val holderFrame = getHolderFrame()
        TabLayoutUtils.setIndicator(holderFrame.findViewById(R.id.rg_titleTop), 78, 78)
        var tabAt = holderFrame.findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(0)
        tabAt?.customView =
            TabLayoutUtils.getTabView(
                holderFrame.context,
                getString(R.string.space_manager_already_download_app),
                tabIndex == 0
            )
        tabAt = holderFrame.findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(1)
        tabAt?.customView =
            TabLayoutUtils.getTabView(
                holderFrame.context,
                getString(R.string.space_manager_already_download_video),
                tabIndex == 1
            )
        // This select runs before the listener is registered, so it only updates the tab strip and
        // does not load a child fragment again.
        holderFrame.findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(tabIndex)?.select()
        holderFrame.findViewById<TabLayout>(R.id.rg_titleTop)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    TabLayoutUtils.changeTabStatus(tab, true)
                    // Switching tabs restyles the selected custom view and then shows the matching
                    // child fragment.
                    loadNewFragment(tab!!.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    TabLayoutUtils.changeTabStatus(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
    }

    companion object {


        const val INDEX_KEY: String = "index"


        /**
         * Packs the starting tab into arguments under INDEX_KEY, and onCreate reads it back with a
         * default of 0.
         */
        fun newInstance(index: Int): SpaceManagerFragment {

            val fragment = SpaceManagerFragment()
            val args = Bundle()
            args.putInt(INDEX_KEY, index)
            fragment.arguments = args
            return fragment
        }
    }
}
