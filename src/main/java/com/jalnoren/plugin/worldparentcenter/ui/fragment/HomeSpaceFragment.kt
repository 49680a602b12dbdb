/*
 * Hosts two child pages in tabs: index 1 shows HomeSpaceVideoFragment and any other index shows
 * HomeSpaceGameFragment, with the starting tab taken from the "index" argument. loadNewFragment
 * looks up each child by its class name as a tag, so switching back reuses the existing instance.
 * onCreate may also start a one-shot 3-second timer that fades in the video_cleanable_layout tip.
 * The timer's Disposable is shared with the tab listener, which cancels the pending tip and hides
 * the layout whenever a tab is selected.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView
import com.jalnoren.plugin.worldparentcenter.util.TabLayoutUtils
import com.jalnoren.service.api.video.VideoOlPao
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.SdUtil
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import jonathanfinerty.once.Once

class HomeSpaceFragment : BaseFragment<BaseView, BasePresenter<BaseView>>() {
    /**
     * Holds the pending tip timer from onCreate so onTabSelected can dispose it; it stays null
     * when no tip was scheduled.
     */
    private var videoCleanableDisposable: Disposable? = null

    companion object {
        const val INDEX_KEY = "index"
        fun newInstance(index: Int): HomeSpaceFragment {
            val fragment = HomeSpaceFragment()
            val arg = Bundle()
            arg.putInt(INDEX_KEY, index)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Read from the arguments in onCreate before the first child is loaded; initViews uses it to
     * mark and select the starting tab.
     */
    private var tabIndex: Int = 0

    private fun loadNewFragment(tabIndex: Int) {
        // Only 1 selects the video page, so 0, or an unexpected value such as 5, shows the game
        // page.
        val tag = if (tabIndex == 1) {
            HomeSpaceVideoFragment::class.java.name
        } else {
            HomeSpaceGameFragment::class.java.name
        }
        // Reusing a child already registered under this tag keeps its state instead of creating a
        // second copy.
        val findFragment = childFragmentManager.findFragmentByTag(tag)
        if (findFragment != null) {
            loadFragment(findFragment, tag)
        } else {
            val fg = if (tabIndex == 1) HomeSpaceVideoFragment.newInstance() else HomeSpaceGameFragment.newInstance()
            loadFragment(fg, tag)
        }
    }

    override fun initViews() {
        val rgTitleTop: TabLayout? = holderFrame.findViewById(R.id.rg_titleTop)
        rgTitleTop?.let {
            //设置自定义的指示符
            TabLayoutUtils.setIndicator(it, 78, 78)
            val tag0: TabLayout.Tab? = it.getTabAt(0)
            tag0?.customView = TabLayoutUtils.getTabView(
                holderFrame.context,
                resources.getString(R.string.space_manager_already_download_app), tabIndex == 0
            )
            val tag1 = it.getTabAt(1)
            tag1?.customView = TabLayoutUtils.getTabView(
                holderFrame.context,
                resources.getString(R.string.space_manager_already_download_video), tabIndex == 1
            )
            // The initial tab is selected before the listener is added, so this selection does not
            // trigger onTabSelected or load the child a second time.
            it.getTabAt(tabIndex)?.select()
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    TabLayoutUtils.changeTabStatus(tab, false)
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    TabLayoutUtils.changeTabStatus(tab, true)
                   loadNewFragment(tab!!.position)
                    // Cancels the tip if its 3-second timer has not fired yet, and the next lines
                    // hide it if it is already showing, so the tip never lingers after a tab
                    // switch.
                    videoCleanableDisposable?.dispose()
                    val videoCleanableLayout: LinearLayout? =
                        holderFrame.findViewById(R.id.video_cleanable_layout)
                    videoCleanableLayout?.visibility = View.GONE
                }
            })

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_fragment_home_space)
        arguments?.let {
            tabIndex = it.getInt(INDEX_KEY, 0)
        }
        initializationData()
        loadNewFragment(tabIndex)
        // If any of these conditions holds, the method returns before the timer is created, and
        // videoCleanableDisposable stays null.
        if (!KidsNetUtil.isConnect() ||
            Once.todayBeenDone("SPACE_MANAGER_VIDEO_CLEANABLE_TIP") || SdUtil.getGameSDAvailableSizeByte(500L * 1024 * 1024) != 0L) {
            // 没有网、今天已经提醒过、可用空间大于500MB 都不提醒
            return
        }
        // The tip is scheduled only when there is at least one cached video.
        if (!VideoOlPao.getVideoCacheList().isNullOrEmpty()) {
            // The timer emits once after 3000 ms, and observeOn moves the view changes onto the
            // main thread.
            videoCleanableDisposable = Observable
                .timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    try {
                        // The tag is marked done when the tip actually appears, so the
                        // todayBeenDone check above suppresses it for the rest of the day.
                        Once.markDone("SPACE_MANAGER_VIDEO_CLEANABLE_TIP")
                        val videoCleanableLayout =
                            findViewById(R.id.video_cleanable_layout) as LinearLayout?
                        videoCleanableLayout?.visibility = View.VISIBLE
                        // Fades the tip from fully transparent to opaque over 300 ms.
                        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
                        alphaAnimation.duration = 300
                        (findViewById(R.id.video_cleanable_layout) as LinearLayout?)?.startAnimation(alphaAnimation)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }


    /**
     * No presenter is created, and nothing in this class calls one.
     */
    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun onVisible() {
        super.onVisible()
    }
}
