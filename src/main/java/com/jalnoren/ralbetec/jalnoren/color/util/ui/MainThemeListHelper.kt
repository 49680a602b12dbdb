/*
 * Sizes, decorates and wires up the home-screen theme grid. Column count, item width and paddings
 * are all derived from the screen width and auto-size units, so the width formula and the padding
 * and decoration values must change together. A tap on a theme either opens a popup of the user's
 * existing local drawings or goes straight to the edit page. Exposure reporting sends each theme
 * once per caller-owned set and goes through a HomePageExposeUtil kept in the RecyclerView tag
 * R.id.home_explore_listener. In test mode, createDebugText must run on a holder before
 * setupDebugText can show the title label on it.
 */
package com.jalnoren.ralbetec.jalnoren.color.util.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.utils.KidsUIUtil
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.widgets.magiciv.MagicHelper
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.HomePageExposeUtil
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.ThemeViewHolder
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.ThemeDrawSelectPopup
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.ralbetec.android.base.BBModuleManager
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 首页主题列表相关帮助类
 */
object MainThemeListHelper {
    @JvmStatic
    fun createDebugText(holder: ThemeViewHolder) {
        // Runs only in test mode. It adds a hidden text view with id theme_title_tv to the item
        // root. The view is constrained to the parent's bottom, start and end, which centres it
        // horizontally at the bottom.
        if (!KidsAppUtil.isAppTestMode()) return
        AutoTextView(holder.itemView.context).apply {
            id = R.id.theme_title_tv
            visibility = View.GONE
            setTextColor(Color.BLACK)
            val p = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            p.bottomToBottom = ConstraintSet.PARENT_ID
            p.startToStart = ConstraintSet.PARENT_ID
            p.endToEnd = ConstraintSet.PARENT_ID
            (holder.itemView as ViewGroup).addView(this, p)
        }
    }

    @JvmStatic
    fun getMainColumnCount(): Int {
        // Screens wider than 800 px get 3 columns when wide in portrait and 2 otherwise. Screens
        // of 800 px or less always get 2. For example, width 1080 and not wide in portrait gives
        // 2.
        val wideCount = if (KidsUIUtil.isWideWithPortrait()) {
            3
        } else {
            2
        }
        return if (KidsUIUtil.getScreenWidth() > 800) {
            wideCount
        } else {
            2
        }
    }

    @JvmStatic
    fun getMainItemWidth(): Int {
        val columnCount =getMainColumnCount()
        val listPadding =getMainListHorizontalPadding()
        // Takes the window width minus the list padding on both sides, divides it among the
        // columns, then subtracts the item padding on both sides. That item padding matches the
        // decoration's left and right offsets. Example with a 1000 px window, list padding 10,
        // item padding 20 and 2 columns: (1000-20)/2-40 = 450. The division is integer division.
        return (KidsUIUtil.getWindowWidth() - listPadding * 2) / columnCount - getMainItemHorizontalPadding() * 2
    }

    @JvmStatic
    fun handleMainThemeItemClick(
        activity: Activity, themeThemeAdapter: ColorThemeAdapter, view: View, position: Int, sortName: String?, tab: String, categoryId: Int = 0
    ) {
        /*点击事件*/
        if (ClickUtils.isFastDoubleClick(1000) && KidsNetUtil.isConnect()) {
            KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "点击太快！")
            return
        }
        SoundManager.getInstance().playGlobal(SoundType.ClickTheme)
        // The click sound has already played. A missing item stops here, before any report.
        val mainThemeData = themeThemeAdapter.getItem(position) ?: return
        val themeId = mainThemeData.themeId
        AioClickPoint.reportItemClick(themeId)
        // One builder is shared by both branches. The order is 1-based, so position 0 is sent as
        // "1".
        val startCall = EditPageOpenParam.Builder()
            .setThemeId(themeId)
            .setSort(sortName)
            .setOrder((position+1).toString())
            .setCategoryId(categoryId)
            .setTab(tab)
            .setPageFrom("首页")
        // The !! throws if the item has no themeId.
        val recordInfo = DrawRecordManager.instance.loadImageDrawInfo(themeId!!)
        // When local drawings exist, the popup gets the tapped view's width/height ratio and the
        // item's markTag as label. Otherwise the edit page opens with cover "动图" only when there
        // is a dynamic cover URL and no local picture path. Its label is "新" for new themes.
        if (recordInfo.getRecordListDesc().isNotEmpty()) {
            //有本地作品
            val scale: Float = view.width * 1f / view.height
            ThemeDrawSelectPopup(
                activity, recordInfo.getRecordListDesc(), scale, startCall.setLabel(mainThemeData.markTag)
            ).show()
        } else {
            //没有本地作品
            ThemeHelper.startThemeEdit(
                activity,
                startCall.setCover(
                    if (!TextUtils.isEmpty(mainThemeData.coverDynamicUrl) && TextUtils.isEmpty(
                            mainThemeData.localPicPath
                        )
                    ) {
                        "动图"
                    } else {
                        "静态图"
                    }
                )
                    .setLabel(if (mainThemeData.isNewTheme) "新" else "")
                    .build()
            )
        }
    }

    @JvmStatic
    fun openTheme(activity: Activity, ratio: Float, builder: EditPageOpenParam.Builder) {
        // Uses the same branching as a click, but the caller supplies the ratio and the builder.
        // No cover or label is set here.
        val recordInfo = DrawRecordManager.instance.loadImageDrawInfo(builder.themeId)
        if (recordInfo.getRecordListDesc().isNotEmpty()) {//有本地作品
            ThemeDrawSelectPopup(activity, recordInfo.getRecordListDesc(), ratio, builder).show()
        } else {//没有本地作品
            ThemeHelper.startThemeEdit(activity, builder.build())
        }
    }

    @JvmStatic
    fun setExploreListener(
        classify: MainClassifyItem,
        paintShowSet: MutableSet<String>,
        recyclerView: RecyclerView,
        isMainCategory: Boolean = false
    ) {
        // Unregisters the previously stored util as a scroll listener before storing a new one, so
        // that repeated calls do not stack exposure callbacks.
        val preExposeUtil = recyclerView.getTag(R.id.home_explore_listener)
        if (preExposeUtil is HomePageExposeUtil) {
            recyclerView.removeOnScrollListener(preExposeUtil)
        }
        val exposeUtil = HomePageExposeUtil()
        recyclerView.setTag(R.id.home_explore_listener, exposeUtil)
        exposeUtil.setRecyclerItemExposeListener(recyclerView) { visibility, position ->
            if (visibility && position > 0) {
                val adapter = recyclerView.adapter
                if (adapter is ColorThemeAdapter) {
                    val data = adapter.data
                    if (data.isEmpty()) return@setRecyclerItemExposeListener
                    try {
                        val mainThemeBean = data[position]
                        val currTheme = mainThemeBean.themeId
                        if (!paintShowSet.contains(currTheme)) {
                            paintShowSet.add(currTheme!!)
                            val themeName = mainThemeBean.title
                            val coverFlag = (!TextUtils.isEmpty(mainThemeBean.coverDynamicUrl) && TextUtils.isEmpty(
                                mainThemeBean.localPicPath
                            ))
                            val markText = if (mainThemeBean.isNewTheme) "新" else ""
                            MainSharjahPoint.paintShowResult(
                                classify.title,
                                if (coverFlag) "动图" else "静态图",
                                currTheme,
                                markText,
                                position.toString(),
                                isMainCategory
                            )
                            KidsLogUtil.d(
                                KidsLogTag.RELEASE_TAG, "ExposeUtil themeName=%s,, coverFlag=%s", themeName, coverFlag
                            )
                        }
                    } catch (t: Throwable) {
                        KidsLogUtil.printStackTrace(t)
                    }
                }
            }
        }
    }

    /**
     * 设置分页的ItemDecoration
     */
    @JvmStatic
    fun setMainRvItemDecoration(rv: RecyclerView) {
        // Removes every existing decoration, iterating from the last index down so the remaining
        // indices stay valid. This keeps repeated calls from adding the offsets twice.
        if (rv.itemDecorationCount > 0) {
            for (i in rv.itemDecorationCount - 1 downTo 0) {
                rv.removeItemDecorationAt(i)
            }
        }
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Gives each item 20 units of space above and 25 below. Left and right each get
                // the item horizontal padding, which getMainItemWidth subtracts twice.
                outRect.top = (20 * AutoLayout.getUnitSize()).toInt()
                outRect.bottom = (25 * AutoLayout.getUnitSize()).toInt()
                outRect.left = MainThemeListHelper.getMainItemHorizontalPadding()
                outRect.right = MainThemeListHelper.getMainItemHorizontalPadding()
            }
        })
    }


    /**
     * 设置分页的Padding
     */
    @JvmStatic
    fun setMainRvPadding(rv: RecyclerView, top: Int = getListPaddingTop()) {
        // The horizontal padding is the same list padding that getMainItemWidth subtracts on both
        // sides. The bottom gets 200 units, and the default top includes the notch height.
        val listPadding =   getMainListHorizontalPadding()
        rv.setPadding(listPadding, top, listPadding, (200 * AutoLayout.getUnitSize()).toInt())
    }

    @JvmStatic
    fun setupDebugText(holder: ThemeViewHolder, item: ColorThemeItem) {
        if (!KidsAppUtil.isAppTestMode()) return
        // The label exists only if createDebugText ran on this holder. Otherwise the lookup finds
        // nothing and the safe call skips it. The final text is the title, then "#", then the
        // themeId.
        val tv = holder.itemView.findViewById<TextView>(R.id.theme_title_tv)
        tv?.apply {
            visibility = View.VISIBLE
            text = item.title
            text = item.title + "#" + item.themeId
        }
    }

    @JvmStatic
    fun setupMainThemeScrollListener(recyclerView: RecyclerView, pagePosition: Int) {
        // Removes every scroll listener on the view, not only ones added here, before adding the
        // new one.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Animated playback for the key "MainViewPager" plus the page index is disabled
                // while the user drags and re-enabled when scrolling goes idle. The settling state
                // leaves it unchanged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    MagicHelper.getInstance().setPlayEnable("MainViewPager$pagePosition", false)
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MagicHelper.getInstance().setPlayEnable("MainViewPager$pagePosition", true)
                }
            }
        })
    }

    

    /**
     * 首次出现是否曝光看到
     */
    fun RecyclerView.checkFirstExplore() {
        // Does nothing when no HomePageExposeUtil is stored in the tag.
        val exposeUtil = getTag(R.id.home_explore_listener)
        if (exposeUtil is HomePageExposeUtil) {
            exposeUtil.setupListFistShow()
        }
    }

    /**
     * A null item does nothing, and each themeId is reported at most once per set. The cover is
     * always sent as static with no label. The item counts as main category when its categoryId is
     * 0.
     */
    fun checkSetCommunityPaintExplore(item: MainClassifyItem?, paintShowSet: MutableSet<String>, themeId: String, position: Int) {
        if (null == item) return
        if (!paintShowSet.contains(themeId)) {
                paintShowSet.add(themeId)
                MainSharjahPoint.paintShowResult(
                    item.title,
                    "静态图",
                    themeId,
                    "",
                    position.toString(),
                    item.categoryId == 0
                )
            }
    }

    /**
     * Returns the stored util, or creates one bound to this view and stores it. Later calls and
     * checkFirstExplore then share the same instance.
     */
    fun RecyclerView.requireExploreUtil(): HomePageExposeUtil {
        val exposeUtil = getTag(R.id.home_explore_listener)
        if (exposeUtil is HomePageExposeUtil) {
            return exposeUtil
        }
        val delegate = HomePageExposeUtil(this)
        setTag(R.id.home_explore_listener, delegate)
        return delegate
    }
    @JvmStatic
    fun getMainItemHorizontalPadding(): Int = 20.toAutoSize()

    @JvmStatic
    fun getMainListHorizontalPadding(): Int = 10.toAutoSize()

    /**
     * Adds the device notch size to 210 units, so the list starts below the cutout.
     */
    fun getListPaddingTop() = (210.toAutoSize() + NotchScreenUtil.getNotchSize(BBModuleManager.getContext()))

    /**
     * Reuses or creates the stored util rather than replacing it. The block runs only for visible
     * positions above 0 while an adapter with at least one item is attached. Any exception from
     * the block is logged, not rethrown.
     */
    fun RecyclerView.setItemExploreListener(block:(realPosition:Int)-> Unit){
        requireExploreUtil().setRecyclerItemExposeListener { visibility, position ->
            if (visibility && position > 0 && adapter != null && adapter?.itemCount != 0) {
                try {
                    block(position)
                } catch (t: Throwable) {
                    KidsLogUtil.printStackTrace(t)
                }
            }
        }
    }

}
