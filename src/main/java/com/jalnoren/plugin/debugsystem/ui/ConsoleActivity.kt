/*
 * Builds a tabbed debug console with a search box. The ViewPager holds every CommandManager page
 * as a CommandFragment, mixed in with fixed-title log fragments. Edits in the search box are
 * debounced through a Handler. Each edit cancels the pending runnable and schedules a new one 1000
 * ms later, which writes the text to LogItemBinder.keyword and to the MenuViewModel title.
 * keywordObserver watches that title and writes it back into the box only when it differs from the
 * current text. onCreate runs initSearch before initTabs.
 */
package com.jalnoren.plugin.debugsystem.ui

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalnoren.plugin.debugsystem.R
import com.jalnoren.plugin.debugsystem.adapter.TabFragmentPageAdapter
import com.jalnoren.plugin.debugsystem.helper.CommandManager
import com.jalnoren.plugin.debugsystem.helper.LogItemBinder
import com.jalnoren.plugin.debugsystem.ui.fragment.AdInfoFragment
import com.jalnoren.plugin.debugsystem.ui.fragment.AnalyticsFragment
import com.jalnoren.plugin.debugsystem.ui.fragment.AppLogFragment
import com.jalnoren.plugin.debugsystem.ui.fragment.CommandFragment
import com.jalnoren.plugin.debugsystem.ui.fragment.GameLogFragment
import com.jalnoren.plugin.debugsystem.ui.fragment.NetworkFragment
import com.jalnoren.plugin.debugsystem.ui.fragment.RouteFragment
import com.jalnoren.plugin.debugsystem.ui.fragment.SdkLogFragment
import com.jalnoren.plugin.debugsystem.ui.fragment.WeMediaFragment
import com.jalnoren.plugin.debugsystem.viewmodel.MenuViewModel
import kotlinx.android.synthetic.main.activity_console.*

class ConsoleActivity : AppCompatActivity() {

    // The no-argument Handler binds to the looper of the creating thread, here the main thread, so
    // the debounced search runs on the UI thread.
    private val handler = Handler()
    // Keeps the latest pending search so the next edit can cancel it before posting its own.
    private var searchRunnable: Runnable? = null
    private var menuViewModel: MenuViewModel? = null

    private lateinit var pagerAdapter: TabFragmentPageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_console)
        initSearch()
        initTabs()
    }

    private fun initTabs() {
        val tabFragmentList = mutableListOf<android.util.Pair<String, Fragment>>()
        // Page 0 of CommandManager goes first and the loop below starts at index 1, so each page
        // appears exactly once. With 3 pages the order is page 0, five log tabs, pages 1 and 2,
        // then three more tabs.
        tabFragmentList.add(android.util.Pair(
                CommandManager.getInstance().pages[0].name,
                CommandFragment.newInstance(0)))
        tabFragmentList.add(android.util.Pair("应用日志", AppLogFragment()))
        tabFragmentList.add(android.util.Pair("统计日志", AnalyticsFragment()))
        tabFragmentList.add(android.util.Pair("广告日志", AdInfoFragment()))
        tabFragmentList.add(android.util.Pair("网络日志", NetworkFragment()))
        tabFragmentList.add(android.util.Pair("游戏日志", GameLogFragment()))
        for (i in 1 until CommandManager.getInstance().pages.size) {
            tabFragmentList.add(android.util.Pair(CommandManager.getInstance().pages[i].name,
                    CommandFragment.newInstance(i)))
        }
        tabFragmentList.add(android.util.Pair("SDK日志", SdkLogFragment()))
        tabFragmentList.add(android.util.Pair("自媒体日志", WeMediaFragment()))
        tabFragmentList.add(android.util.Pair("路由相关", RouteFragment()))
        pagerAdapter = TabFragmentPageAdapter(supportFragmentManager, tabFragmentList)
        tab_vp.adapter = pagerAdapter
        // Keeps up to five pages on each side of the visible one alive instead of recreating them
        // on swipe.
        tab_vp.offscreenPageLimit = 5
        tab_layout.setupWithViewPager(tab_vp)
    }

    private fun initSearch() {
        menuViewModel = ViewModelProvider(viewModelStore, MenuViewModel.MenuViewModelFactory())
            .get(MenuViewModel::class.java)

        // Observed with the activity as lifecycle owner, so updates stop when the activity is
        // destroyed.
        menuViewModel?.title?.observe(this, keywordObserver)
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Cancelling the previous runnable means only text left unchanged for one second
                // is applied. Typing "abc" quickly posts three runnables, but only the last one
                // runs, with "abc".
                handler.removeCallbacks(searchRunnable)
                searchRunnable = object : Runnable {
                    override fun run() {
                        menuViewModel?.let {
                            LogItemBinder.keyword = editable.toString()
                            // Setting the value notifies keywordObserver, whose equality check
                            // then skips setText for this same text.
                            it.title.value = editable.toString()
                        }
                    }
                }
                handler.postDelayed(searchRunnable, 1000)
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
    }

    // The equality guard matters because setText would fire afterTextChanged and schedule another
    // search. TextUtils.equals compares content across String and Editable, so an identical title
    // leaves the box and its cursor untouched.
    private val keywordObserver = Observer<String> { s ->
        if (!TextUtils.equals(s, et_search.text)) {
            et_search.setText(s)
        }
    }

}
