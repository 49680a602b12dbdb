/*
 * Edits a child's profile (nickname, gender, birthday) inside a parent fragment, using wheel
 * pickers that slide up from the bottom of the info panel. Year, month and day lists are rebuilt
 * in stages, and each wheel's selected index is matched again after every rebuild, so the steps
 * that fill years, months and days must run in that order. The shared `baby` object holds the
 * edited values, with the birthday in seconds. saveBabyInfo converts it into the account's stored
 * bean in milliseconds, records analytics and preference values, and may update the product age.
 * Stored info is reloaded on resume and whenever an RxBus message reports a server-side update.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import com.superdo.magina.autolayout.util.ScreenUtil
import com.superdo.magina.autolayout.util.LayoutUtil
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.jalnoren.managers.UserManager
import com.jalnoren.plugin.account.extend.AccountConstants
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean
import com.jalnoren.plugin.account.widget.pickers.WheelListView
import com.jalnoren.plugin.account.widget.pickers.common.LineConfig
import com.jalnoren.plugin.account.widget.pickers.util.WheelDateUtils
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.LengthLimitWatcher
import com.jalnoren.plugin.worldparentcenter.analytics.BabyInfoReporter
import com.jalnoren.plugin.worldparentcenter.ui.presenter.BabyInfoPresenter
import com.jalnoren.plugin.worldparentcenter.ui.view.BabyInfoView
import com.jalnoren.utils.AppUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.UserUtil
import com.ralbetec.android.base.util.AppLogger
import com.ralbetec.android.base.util.PreferenceHelper
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.account.core.bean.jalnoren.BabyInfoBean
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager
import com.ralbetec.jalnoren.baseservice.template.BaseActivity
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 孩子个人资料
 */
class BabyInfoFragment : BaseFragment<BabyInfoView, BabyInfoPresenter>(), BabyInfoView {

    /**
     * When true, scrolling the year wheel rebuilds the month and day wheels; when false, a year
     * change only records the new index.
     */
    internal var canLinkage: Boolean = false //设置wheelview是否存在联动效应
    /**
     * Kept so onDestroy can unregister the same observable from RxBus.
     */
    private var responeBabyInfo: Observable<Boolean>? = null

    /**
     * Wheel positions; each is an index into the matching list (days, months, sexs, years), not
     * the value itself.
     */
    internal var selectedDayIndex: Int = 0
    internal var selectedMonthIndex: Int = 0
    internal var selectedSexIndex: Int = 0
    internal var selectedYearIndex: Int = 0

    /**
     * Working copy edited by the pickers; its birthday is held in seconds, with 0 meaning unset.
     */
    internal var baby = BabyInfoBean()  //bb的宝宝信息

    /**
     * Defaults only; initPopupView replaces both sizes with 45 times the screen unit size before
     * any wheel is configured.
     */
    private var textSize = 48  //选中字体大小
    private var normalTextSize = 42

    /**
     * Fallback ARGB values, replaced from color resources in initPopupView when a context is
     * available.
     */
    @ColorInt
    private var textColorFocus: Int = -5948146 //选中文字颜色
    @ColorInt
    private var textColorNormal = -12632256 //未选中字体颜色
    private var lineConfig = LineConfig()
    /**
     * Passed to every wheel's setOffset; canLoop applies to the date wheels only, since the gender
     * wheel is always set non-looping.
     */
    private var offset = 1
    private var canLoop = true  //是否循环

    private val sexs = arrayOf("男宝宝", "女宝宝") //性别

    /**
     * Lower bound of the birthday range; initBirth overwrites the end fields with today's date, so
     * the year list runs from 2009 to the current year.
     */
    private var startYear = 2009
    private var startMonth = 1
    private var startDay = 1
    private var endYear = 2020
    private var endMonth = 12
    private var endDay = 31

    /**
     * Display strings backing the wheels; they are cleared and refilled in place and then handed
     * to the wheels again.
     */
    private val years = ArrayList<String>()
    internal val months = ArrayList<String>()
    internal val days = ArrayList<String>()
    /**
     * Parses the "year-month-day" string assembled from the three wheels when a birthday is
     * confirmed.
     */
    internal var sf = SimpleDateFormat("yyyy-MM-dd")


    /**
     * Rebuilds the days for the given year and month, starting the first month of the range at
     * startDay. The day count comes from WheelDateUtils.calculateDaysInMonth, and each entry is
     * passed through fillZero. selectedDayIndex is not touched here, so callers must match it
     * again or clamp it afterwards.
     */
    internal fun changeDayData(selectedYear: Int, selectedMonth: Int) {
        val maxDayOfMonth = WheelDateUtils.calculateDaysInMonth(selectedYear, selectedMonth)
        endDay = maxDayOfMonth
        days.clear()
        // Branches are checked from the most specific case, a range inside a single month, down to
        // the general one.
        if (selectedYear == startYear && selectedMonth == startMonth && selectedYear == endYear && selectedMonth == endMonth) {
            //开始日期和结束日期都在同一个月中
            for (i in startDay..endDay) {
                days.add(WheelDateUtils.fillZero(i))
            }
        } else if (selectedYear == startYear && selectedMonth == startMonth) {
            //开始的年月,显示从开始天到最后一天
            for (i in startDay..maxDayOfMonth) {
                days.add(WheelDateUtils.fillZero(i))
            }
        } else if (selectedYear == endYear && selectedMonth == endMonth) {
            //结束的年月,显示从第一天到结束的天
            for (i in 1..endDay) {
                days.add(WheelDateUtils.fillZero(i))
            }
        } else {
            //其他平常的年月
            for (i in 1..maxDayOfMonth) {
                days.add(WheelDateUtils.fillZero(i))
            }
        }
    }

    /**
     * Rebuilds the months for the given year: the start year lists startMonth to 12, the end year
     * lists 1 to endMonth, and every other year lists all twelve. For example, if today falls in
     * month 6, choosing the current year yields six entries, while any year from 2009 up to the
     * year before yields twelve.
     */
    internal fun changeMonthData(selectedYear: Int) {
        months.clear()
        // Rejects month bounds outside 1 to 12 before any loop runs.
        if (startMonth < 1 || endMonth < 1 || startMonth > 12 || endMonth > 12) {
            throw IllegalArgumentException("Month out of range [1-12]")
        }
        // When the range covers a single year, the selected year is ignored and only the start and
        // end months matter.
        if (startYear == endYear) {
            //同一年的
            if (startMonth > endMonth) {
                //降序排列
                for (i in endMonth downTo startMonth) {
                    months.add(WheelDateUtils.fillZero(i))
                }
            } else {
                //升序排列
                for (i in startMonth..endMonth) {
                    months.add(WheelDateUtils.fillZero(i))
                }
            }
        } else if (selectedYear == startYear) {
            //开始年
            for (i in startMonth..12) {
                months.add(WheelDateUtils.fillZero(i))
            }
        } else if (selectedYear == endYear) {
            //结束年
            for (i in 1..endMonth) {
                months.add(WheelDateUtils.fillZero(i))
            }
        } else {
            for (i in 1..12) {
                months.add(WheelDateUtils.fillZero(i))
            }
        }
    }

    /**
     * Clamps the stored index to the last entry when the list has shrunk, then returns that day
     * string. For example, index 30 (day 31) becomes 29 after switching to a month with 30 days.
     */
    internal fun getSelectedDay(): String {
        if (days.size <= selectedDayIndex) {
            selectedDayIndex = days.size - 1
        }
        return days[selectedDayIndex]
    }

    internal fun getSelectedMonth(): String {
        if (months.size <= selectedMonthIndex) {
            selectedMonthIndex = months.size - 1
        }
        return months[selectedMonthIndex]
    }

    internal fun getSelectedYear(): String {
        if (years.size <= selectedYearIndex) {
            selectedYearIndex = years.size - 1
        }
        return years[selectedYearIndex]
    }

    /**
     * The picker counts as hidden when its top edge sits exactly at the info panel's height, that
     * is, parked just below it. If it is anywhere else, it is animated back there and true is
     * returned, which the click handlers read as "it was open". The dimming cover is hidden either
     * way.
     */
    internal fun hideBirthView(): Boolean {
        requireView().findViewById<View>(R.id.v_cover).visibility = View.GONE
        showTopCover(false)
        var hideView = false
        val v = holderFrame
        if (v.findViewById<RelativeLayout>(R.id.lay_bady_info).height != v.findViewById<RelativeLayout>(R.id.view_age_editor).y.toInt()) {
            moveView(v.findViewById<RelativeLayout>(R.id.view_age_editor), v.findViewById<RelativeLayout>(R.id.lay_bady_info).height.toFloat())
            hideView = true
        }
        return hideView
    }

    /**
     * Same contract as hideBirthView, applied to the gender picker.
     */
    internal fun hideSexView(): Boolean {
        requireView().findViewById<View>(R.id.v_cover).visibility = View.GONE
        showTopCover(false)
        var hideView = false
        val v = holderFrame
        if (v.findViewById<RelativeLayout>(R.id.lay_bady_info).height != v.findViewById<RelativeLayout>(R.id.view_gender_editor).y.toInt()) {
            moveView(v.findViewById<RelativeLayout>(R.id.view_gender_editor), v.findViewById<RelativeLayout>(R.id.lay_bady_info).height.toFloat())
            hideView = true
        }
        return hideView
    }

    /**
     * 初始化生日信息
     */
    private fun initBirth() {
        // Today becomes the end of the allowed range, so no birthday later than today is offered.
        val instance = Calendar.getInstance()
        val year = instance.get(Calendar.YEAR)
        val month = instance.get(Calendar.MONTH) + 1
        val day = instance.get(Calendar.DATE)
        endYear = year
        endMonth = month
        endDay = day

        // Each list is built before its index is matched: years first, then months for the
        // selected year, then days for the selected year and month. initSelectedBirthday runs
        // after every step because it can only match against lists already filled; with birthday 0
        // it matches today's date.
        initYearData()
        initSelectedBirthday()

        val trimZeroYear = WheelDateUtils.trimZero(getSelectedYear())
        changeMonthData(trimZeroYear)
        initSelectedBirthday()

        var trimZeroMonth: Int
        trimZeroMonth = WheelDateUtils.trimZero(getSelectedMonth())
        changeDayData(trimZeroYear, trimZeroMonth)

        initSelectedBirthday()

        // The wheels are configured only after all three lists and indices are settled.
        initYearView()
        initMonthView()
        initDayView()
    }

    /**
     * 初始化生日UI
     */
    private fun initBirthView() {
        // Confirming joins the three selected strings, parses them and stores the birthday in
        // seconds, and the label shows the computed age followed by 周岁. The picker is then hidden,
        // the incomplete marker refreshed and the panel moved back down.
        holderFrame.findViewById<AutoTextView>(R.id.tv_ae_ok).setOnClickListener {
            val borth = getSelectedYear() + "-" + getSelectedMonth() + "-" + getSelectedDay()
            // The parsed string is built only from entries of the wheels' own lists.
            val date = sf.parse(borth)!!
            baby.birthday = date.time / 1000
            holderFrame.findViewById<AutoTextView>(R.id.tv_baby_birthday).text = UserUtil.calculateAge(baby.birthday * 1000).toString() + "周岁"
            saveBabyInfo()
            hideBirthView()
            refreshTvComplete()
            moveBabyInfoLay(false)
        }
        holderFrame.findViewById<AutoTextView>(R.id.tv_ae_cancel).setOnClickListener {
            hideBirthView()
            moveBabyInfoLay(false)
        }
        //设置默认选项
        initBirth()
    }

    private fun initDayView() {
        holderFrame.findViewById<WheelListView>(R.id.day_view).setTextSize(textSize)
        holderFrame.findViewById<WheelListView>(R.id.day_view).setNormalTextSize(normalTextSize)
        holderFrame.findViewById<WheelListView>(R.id.day_view).setSelectedTextColor(textColorFocus)
        holderFrame.findViewById<WheelListView>(R.id.day_view).setUnSelectedTextColor(textColorNormal)
        holderFrame.findViewById<WheelListView>(R.id.day_view).setLineConfig(lineConfig)
        holderFrame.findViewById<WheelListView>(R.id.day_view).setOffset(offset)
        // Item height is 446 screen units scaled by the device's unit size, the same as the year
        // and month wheels.
        holderFrame.findViewById<WheelListView>(R.id.day_view).setItemHeight((446 * AppUtil.getDefault().phoneConf.unitSize).toInt())
        holderFrame.findViewById<WheelListView>(R.id.day_view).setCanLoop(canLoop)
        // setItems returns an index that is stored back, keeping selectedDayIndex in step with
        // what the wheel shows.
        selectedDayIndex = holderFrame.findViewById<WheelListView>(R.id.day_view).setItems(days, selectedDayIndex)
        holderFrame.findViewById<WheelListView>(R.id.day_view).setEndText("日")
        holderFrame.findViewById<WheelListView>(R.id.day_view).setOnWheelChangeListener { index, item ->
            selectedDayIndex = index
        }
    }

    /**
     * 初始化View事件
     */
    private fun initListener() {
        //姓名输入框
        holderFrame.findViewById<AutoRelativeLayout>(R.id.lay_baby_name).setOnClickListener {
            // Tapping anywhere on the name row focuses the field and puts the cursor after the
            // last character.
            holderFrame.findViewById<EditText>(R.id.et_baby_name).requestFocus()
            holderFrame.findViewById<EditText>(R.id.et_baby_name).isFocusable = true
            holderFrame.findViewById<EditText>(R.id.et_baby_name).setSelection(holderFrame.findViewById<EditText>(R.id.et_baby_name).length())
        }
        //生日选择器
        holderFrame.findViewById<AutoRelativeLayout>(R.id.lay_baby_birthday).setOnClickListener {
            // Clearing the name focus first triggers the focus listener, which saves an edited
            // name before the picker opens.
            holderFrame.findViewById<EditText>(R.id.et_baby_name).clearFocus()
            // The other picker is closed first so that only one is up at a time.
            hideSexView()
            // Works as a toggle. If the picker was open, hideBirthView has just closed it and the
            // panel only moves back. Otherwise the panel moves up, the cover shows, and the picker
            // slides up to sit flush with the panel's bottom edge.
            if (!hideBirthView()) {
                moveBabyInfoLay(true)
                holderFrame.findViewById<View>(R.id.v_cover).visibility = View.VISIBLE
                showTopCover(true)  //显示顶部蒙版
                moveView(holderFrame.findViewById<RelativeLayout>(R.id.view_age_editor),
                        (holderFrame.findViewById<RelativeLayout>(R.id.lay_bady_info).height - holderFrame.findViewById<RelativeLayout>(R.id.view_age_editor).height).toFloat())
            } else {
                moveBabyInfoLay(false)
            }
        }
        //生日选择器 进入页面时直接弹出选择弹窗
        holderFrame.findViewById<AutoRelativeLayout>(R.id.lay_baby_birthday).post {
            holderFrame.findViewById<AutoRelativeLayout>(R.id.lay_baby_birthday).performClick()
        }
        //性别选择器
        holderFrame.findViewById<AutoRelativeLayout>(R.id.lay_baby_age).setOnClickListener {
            // Mirrors the birthday row, with the roles of the two pickers swapped.
            holderFrame.findViewById<EditText>(R.id.et_baby_name).clearFocus()
            hideBirthView()
            if (!hideSexView()) {
                moveBabyInfoLay(true)
                holderFrame.findViewById<View>(R.id.v_cover).visibility = View.VISIBLE
                showTopCover(true)  //显示顶部蒙版背景
                moveView(holderFrame.findViewById<RelativeLayout>(R.id.view_gender_editor),
                        (holderFrame.findViewById<RelativeLayout>(R.id.lay_bady_info).height - holderFrame.findViewById<RelativeLayout>(R.id.view_gender_editor).height).toFloat())
            } else {
                moveBabyInfoLay(false)
            }
        }

        //昵称焦点改变
        holderFrame.findViewById<EditText>(R.id.et_baby_name).setOnFocusChangeListener { _, hasFocus ->
            val imm = holderFrame.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is toggled on both focus gain and focus loss rather than shown and
            // hidden explicitly.
            if (hasFocus) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                val text = holderFrame.findViewById<EditText>(R.id.et_baby_name).editableText.toString()
                // The name is saved only on focus loss and only when the text differs from the
                // stored name, so repeated focus changes do not save again.
                if (baby.name != text) {
                    baby.name = holderFrame.findViewById<EditText>(R.id.et_baby_name).editableText.toString()
                    saveBabyInfo()
                }
            }
        }

        // LengthLimitWatcher is given 8 and the name field itself.
        holderFrame.findViewById<EditText>(R.id.et_baby_name).addTextChangedListener(LengthLimitWatcher(8, holderFrame.findViewById<EditText>(R.id.et_baby_name)))

        // Tapping the info panel closes whichever picker is open and returns the panel to its
        // resting position.
        holderFrame.findViewById<AutoRelativeLayout>(R.id.lay_bady_info).setOnClickListener {
            hideSexView()
            hideBirthView()
            moveBabyInfoLay(false)
        }
    }

    private fun initMonthView() {
        holderFrame.findViewById<WheelListView>(R.id.month_view).setTextSize(textSize)
        holderFrame.findViewById<WheelListView>(R.id.month_view).setNormalTextSize(normalTextSize)
        holderFrame.findViewById<WheelListView>(R.id.month_view).setSelectedTextColor(textColorFocus)
        holderFrame.findViewById<WheelListView>(R.id.month_view).setUnSelectedTextColor(textColorNormal)
        holderFrame.findViewById<WheelListView>(R.id.month_view).setLineConfig(lineConfig)
        holderFrame.findViewById<WheelListView>(R.id.month_view).setOffset(offset)
        holderFrame.findViewById<WheelListView>(R.id.month_view).setItemHeight((446 * AppUtil.getDefault().phoneConf.unitSize).toInt())
        holderFrame.findViewById<WheelListView>(R.id.month_view).setCanLoop(canLoop)
        selectedMonthIndex = holderFrame.findViewById<WheelListView>(R.id.month_view).setItems(months, selectedMonthIndex)
        holderFrame.findViewById<WheelListView>(R.id.month_view).setEndText("月")
        // Changing the month rebuilds the day list for the selected year and the new month, then
        // resets the day wheel; the index returned by setItems replaces the old one.
        holderFrame.findViewById<WheelListView>(R.id.month_view).setOnWheelChangeListener { index, item ->
            val dayWheelView = holderFrame.findViewById<WheelListView>(R.id.day_view)
            // Runs only when the day wheel is found in the current layout.
            dayWheelView?.let {
                selectedMonthIndex = index
                val trimZeroYear = WheelDateUtils.trimZero(getSelectedYear())
                var trimZeroMonth: Int
                trimZeroMonth = WheelDateUtils.trimZero(item)
                changeDayData(trimZeroYear, trimZeroMonth)

                selectedDayIndex = dayWheelView.setItems(days, selectedDayIndex)
            }
        }
    }

    /**
     * 初始化选择器的一些配置
     */
    private fun initPopupView() {
        // Fills the shared line, color and text size settings first, because initSexView and
        // initBirthView copy them into each wheel.
        lineConfig.setShadowVisible(true)
        lineConfig.setVisible(false)
        context?.let {
            lineConfig.setColor(it.resources.getColor(R.color.pc_line))
            textColorFocus = it.resources.getColor(R.color.pc_blue_color)
            textColorNormal = it.resources.getColor(R.color.pc_gray2_color)
        }
        // Selected and unselected text both use 45 screen units.
        textSize = (45 * AppUtil.getDefault().phoneConf.unitSize).toInt()
        normalTextSize = (45 * AppUtil.getDefault().phoneConf.unitSize).toInt()
        initSexView()
        initBirthView()
    }

    /**
     * 初始化已选择的生日
     */
    private fun initSelectedBirthday() {
        // Falls back to today when no birthday is set, so the wheels open on the current date.
        val instance = Calendar.getInstance()
        if (baby.birthday != 0L) {
            instance.time = Date(baby.birthday * 1000)
        }
        AppLogger.log("initSelectedBirthday ${baby.birthday}")
        // Matches by string equality, and when no entry matches, the previous index is kept.
        // Months and days are compared after fillZero is applied to the calendar values, so the
        // lists must be built with the same function.
        years.forEachIndexed { i, year ->
            if (year == instance.get(Calendar.YEAR).toString()) {
                selectedYearIndex = i
            }
        }
        months.forEachIndexed { i, month ->
            if (month == WheelDateUtils.fillZero(instance.get(Calendar.MONTH) + 1)) {
                selectedMonthIndex = i
            }
        }
        days.forEachIndexed { i, day ->
            if (day == WheelDateUtils.fillZero(instance.get(Calendar.DATE))) {
                selectedDayIndex = i
            }
        }
    }

    /**
     * 初始化性别选择器属性,属性设置见上
     */
    private fun initSex() {
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setTextSize(textSize)
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setNormalTextSize(normalTextSize)
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setSelectedTextColor(textColorFocus)
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setUnSelectedTextColor(textColorNormal)
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setLineConfig(lineConfig)
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setOffset(offset)
        // The gender wheel uses a shorter item height of 326 units and does not loop.
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setItemHeight((326 * AppUtil.getDefault().phoneConf.unitSize).toInt())
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setCanLoop(false)
        // Unlike the date wheels, the index returned here is not stored.
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setItems(sexs, selectedSexIndex)
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setOnWheelChangeListener { index, item -> selectedSexIndex = index }
    }

    /**
     * 初始化性别UI
     */
    private fun initSexView() {
        // Wheel index 0 maps to sex "1" and index 1 to "2", the same codes that saveBabyInfo and
        // initBabyInfo translate. Any other index saves nothing but still closes the picker.
        holderFrame.findViewById<AutoTextView>(R.id.tv_ge_ok).setOnClickListener {
            when (selectedSexIndex) {
                0 -> {
                    baby.sex = "1"
                    holderFrame.findViewById<AutoTextView>(R.id.tv_baby_age).text = "男宝宝"
                    saveBabyInfo()
                }
                1 -> {
                    baby.sex = "2"
                    holderFrame.findViewById<AutoTextView>(R.id.tv_baby_age).text = "女宝宝"
                    saveBabyInfo()
                }
            }
            hideSexView()
            refreshTvComplete()
            moveBabyInfoLay(false)
        }
        holderFrame.findViewById<AutoTextView>(R.id.tv_ge_cancel).setOnClickListener {
            hideSexView()
            moveBabyInfoLay(false)
        }

        initSex()
    }

    /**
     * 初始化年数据
     */
    private fun initYearData() {
        // Years ascend when startYear comes before endYear (2009 up to the current year) and
        // descend in the opposite case; equal bounds give one entry.
        years.clear()
        if (startYear == endYear) {
            //同一年
            years.add(startYear.toString())
        } else if (startYear < endYear) {
            //升序
            for (i in startYear..endYear) {
                years.add(i.toString())
            }
        } else {
            //降序
            for (i in startYear downTo endYear) {
                years.add(i.toString())
            }
        }
    }

    /**
     * 初始化年份view
     */
    private fun initYearView() {
        holderFrame.findViewById<WheelListView>(R.id.year_view).setTextSize(textSize)
        holderFrame.findViewById<WheelListView>(R.id.year_view).setNormalTextSize(normalTextSize)
        holderFrame.findViewById<WheelListView>(R.id.year_view).setSelectedTextColor(textColorFocus)
        holderFrame.findViewById<WheelListView>(R.id.year_view).setUnSelectedTextColor(textColorNormal)
        holderFrame.findViewById<WheelListView>(R.id.year_view).setLineConfig(lineConfig)
        holderFrame.findViewById<WheelListView>(R.id.year_view).setOffset(offset)
        holderFrame.findViewById<WheelListView>(R.id.year_view).setItemHeight((446 * AppUtil.getDefault().phoneConf.unitSize).toInt())
        holderFrame.findViewById<WheelListView>(R.id.year_view).setCanLoop(canLoop)
        selectedYearIndex = holderFrame.findViewById<WheelListView>(R.id.year_view).setItems(years, selectedYearIndex)
        holderFrame.findViewById<WheelListView>(R.id.year_view).setEndText("年")
        // The year index is always recorded; the dependent wheels are rebuilt only when canLinkage
        // is set.
        holderFrame.findViewById<WheelListView>(R.id.year_view).setOnWheelChangeListener { index, item ->
            selectedYearIndex = index
            if (canLinkage) {
                //年份滑动时，是否关联月
                val trimZeroYear = WheelDateUtils.trimZero(item)
                // The month list is rebuilt first, and the month index returned by setItems then
                // picks the month used for the new day list.
                changeMonthData(trimZeroYear)
                selectedMonthIndex = holderFrame.findViewById<WheelListView>(R.id.month_view).setItems(months, selectedMonthIndex)

                var trimZeroMonth: Int
                trimZeroMonth = WheelDateUtils.trimZero(months[selectedMonthIndex])

                changeDayData(trimZeroYear, trimZeroMonth)

                selectedDayIndex = holderFrame.findViewById<WheelListView>(R.id.day_view).setItems(days, selectedDayIndex)
            }
        }
    }

    /**
     * Complete means a positive birthday and a gender that isNotSetSex does not report as unset;
     * the name is not required.
     */
    private fun isBabyInfoComplete(): Boolean {
        return baby != null && baby.birthday > 0 && !baby.isNotSetSex
    }

    /**
     * Raises the info panel so its top ends 30 screen units from the parent's top, or returns it
     * to translation 0. For example, with a top margin of 100 and a unit size of 1, the target is
     * 30 − 100 = −70.
     */
    internal fun moveBabyInfoLay(moveTop: Boolean) {
        var toValue = 0f
        val holderFrameTemp = holderFrame
        if (moveTop) {
            val babyInfoLay = holderFrameTemp.findViewById<LinearLayout>(R.id.lay_baby_info)
            val params = babyInfoLay.layoutParams as RelativeLayout.LayoutParams
            val marginTop = params.topMargin
            toValue = (30 * ScreenUtil.getUnitSize().toFloat()) - marginTop
        }
        // Skips the animation when the panel is already at the target, so repeated calls do not
        // restart it.
        if ((holderFrameTemp.findViewById<LinearLayout>(R.id.lay_baby_info).translationY) == toValue) {
            return
        }
        // Posted so the current translation is read after any pending layout pass; the animation
        // lasts 300 ms.
        holderFrameTemp.findViewById<LinearLayout>(R.id.lay_baby_info).post {
            val babyInfo = holderFrameTemp.findViewById<LinearLayout>(R.id.lay_baby_info)
            val animatorSet = AnimatorSet()
            val animator = ObjectAnimator.ofFloat(babyInfo, "translationY", holderFrameTemp.findViewById<LinearLayout>(R.id.lay_baby_info).translationY, toValue)
            animatorSet.play(animator)
            animatorSet.setDuration(300L)
            animatorSet.start()
        }
    }

    /**
     * Animates the view's absolute y to toY over 300 ms after the next layout pass. The hide
     * functions compare against this y, so a picker still counts as open while it is animating.
     */
    internal fun moveView(view: View, toY: Float) {
        view.post {
            val animatorSet = AnimatorSet()
            val animator = ObjectAnimator.ofFloat(view, "y", view.y, toY)
            animatorSet.play(animator)
            animatorSet.setDuration(300)
            animatorSet.start()
        }
    }

    /**
     * Records a complete or incomplete analytics event, then copies baby into the account's stored
     * bean, creating one if none exists and converting the birthday from seconds to milliseconds.
     */
    internal fun saveBabyInfo() {
        if (isBabyInfoComplete()) {
            UmengAnalysisManager.getInstance().recordEvent("D062328AFE3E5BB9FBDCDBF341186D5F", "完整填写")
        } else {
            UmengAnalysisManager.getInstance().recordEvent("D062328AFE3E5BB9FBDCDBF341186D5F", "填写不完整")
        }

        val babyInfo = AccountUserExtendInfoUtil.get().getBabyInfo() ?: run {
            ResponeAccountBabyInfoBean.AccountBabyInfoBean()
        }

        babyInfo.nickName = baby.name
        babyInfo.birthday = baby.birthday * 1000

        val sexString: String
        // Gender mapping: unset gives 0 with the label 空, "1" gives 1 with 男, and "2" gives 2 with
        // 女. Any other code keeps the bean's previous sex value while the label is 空.
        if (baby.isNotSetSex) {
            sexString = "空"
            babyInfo.sex = 0
        } else {
            when (baby.sex) {
                "1" -> {
                    sexString = "男"
                    babyInfo.sex = 1
                }
                "2" -> {
                    sexString = "女"
                    babyInfo.sex = 2
                }
                else -> {
                    sexString = "空"
                }
            }
        }
        // The gender label is written to preferences before the bean is saved. Both labels are
        // passed to BabyInfoReporter, with 空 for an unset birthday.
        PreferenceHelper.getInstance().putString("PCData_Sex", sexString)

        AccountUserExtendInfoUtil.get().setBabyInfo(babyInfo)

        val birthdayString: String
        if (baby.birthday > 0) {
            birthdayString = DateUtil.getDateStr(baby.birthday * 1000, "yyyy-MM-dd")
        } else {
            birthdayString = "空"
        }
        BabyInfoReporter.reportBabyInfo(sexString, birthdayString)


        // With a birthday, the age string is stored; otherwise 未设置 is stored.
        if (babyInfo.birthday > 0) {
            PreferenceHelper.getInstance().putString("user_age", UserUtil.calculateAge(babyInfo.birthday).toString() + "周岁")
            // Product age is derived only outside the international app and only while the user
            // has not chosen one. Age 3 or below maps to "1" and older ages to "2": age 2 gives
            // "1" and age 5 gives "2".
            if (!ProjectUtil.isInternationalApp() && !PreferenceHelper.getInstance().getBoolean("HAS_SELECTED_PRODUCT_AGE", false)) {
                val oldAge = UserManager.getAge()
                val age = UserUtil.calculateAge(baby.birthday * 1000)
                if (age <= 3) {
                    UserManager.setAge("1")
                } else {
                    UserManager.setAge("2")
                }
                // The modified flag is raised only when the derived value differs from the
                // previous one.
                if (oldAge != UserManager.getAge()) {
                    UserManager.sHasModifyProductAge = true
                }
            }
        } else {
            PreferenceHelper.getInstance().putString("user_age", "未设置")
        }
    }

    /**
     * Casts the parent, when present, to HomeAccountFragment; with no parent, nothing happens.
     */
    internal fun showTopCover(isShow: Boolean) {
        parentFragment?.let {
            (it as HomeAccountFragment).showCover(isShow)
        }
    }

    /**
     * Re-applies the selection from the current baby data to all four wheels, rebuilding the month
     * and day lists for the stored year and month.
     */
    private fun updatePopupView() {
        holderFrame.findViewById<WheelListView>(R.id.sex_view).setItems(sexs, selectedSexIndex)

        // initSelectedBirthday runs again after each list rebuild, as in initBirth, so the month
        // and day indices match the rebuilt lists before the wheels receive them.
        initSelectedBirthday()
        changeMonthData(WheelDateUtils.trimZero(getSelectedYear()))
        initSelectedBirthday()
        changeDayData(WheelDateUtils.trimZero(getSelectedYear()), WheelDateUtils.trimZero(getSelectedMonth()))
        initSelectedBirthday()
        selectedYearIndex = holderFrame.findViewById<WheelListView>(R.id.year_view).setItems(years, selectedYearIndex)
        selectedMonthIndex = holderFrame.findViewById<WheelListView>(R.id.month_view).setItems(months, selectedMonthIndex)
        selectedDayIndex = holderFrame.findViewById<WheelListView>(R.id.day_view).setItems(days, selectedDayIndex)

    }

    /**
     * Loads the stored bean into baby, converting the birthday from milliseconds to seconds and
     * the numeric sex to its string code, and refreshes the three labels. It does not move the
     * wheels; updatePopupView does that.
     */
    fun initBabyInfo() {
        AccountUserExtendInfoUtil.get().getBabyInfo()?.let {
            baby.name = it.nickName!!
            // A stored 0 becomes "0", which matches neither gender branch below, so the label
            // shows 未设置.
            baby.sex = it.sex.toString()
            baby.birthday = it.birthday / 1000

            if (!TextUtils.isEmpty(baby.name)) {
                holderFrame.findViewById<EditText>(R.id.et_baby_name).setText(baby.name)
            } else {
                holderFrame.findViewById<EditText>(R.id.et_baby_name).setText("")
            }
            if (baby.birthday > 0) {
                holderFrame.findViewById<TextView>(R.id.tv_baby_birthday).text = UserUtil.calculateAge(baby.birthday * 1000).toString() + "周岁"
            } else {
                holderFrame.findViewById<TextView>(R.id.tv_baby_birthday).text = ""
            }
            when (baby.sex) {
                "1" -> {
                    selectedSexIndex = 0
                    holderFrame.findViewById<TextView>(R.id.tv_baby_age).text = "男宝宝"
                }
                "2" -> {
                    selectedSexIndex = 1
                    holderFrame.findViewById<TextView>(R.id.tv_baby_age).text = "女宝宝"
                }
                else -> {
                    holderFrame.findViewById<TextView>(R.id.tv_baby_age).text = "未设置"
                }
            }
            refreshTvComplete()
        } ?: let {
            baby.name = "未设置"
            holderFrame.findViewById<TextView>(R.id.tv_baby_birthday).text = "未设置"
            holderFrame.findViewById<TextView>(R.id.tv_baby_age).text = "未设置"
        }

    }

    override fun initViews() {
        // The name text size is set in pixels from 40 screen units.
        holderFrame.findViewById<EditText>(R.id.et_baby_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * AppUtil.getDefault().phoneConf.unitSize)

        // The pickers are built before the stored info is loaded, so they first match the birthday
        // baby holds at that moment; updatePopupView later selects again from baby.
        initPopupView()
        initBabyInfo()
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_baby_info)

        initializationData()

        // A server update reported with true reloads the profile on the UI thread; false is only
        // logged.
        responeBabyInfo = RxBus.get().register(AccountConstants.BABY_INFO_RESPONSE, Boolean::class.java)
        responeBabyInfo?.subscribe { b ->
            AppLogger.log("======BabyInfoFragment====收到服务端更新宝宝信息消息")
            if (b) {
                Utils.runOnUiThread {
                    initBabyInfo()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the same observable obtained in onCreate.
        responeBabyInfo?.let {
            RxBus.get().unregister(AccountConstants.BABY_INFO_RESPONSE, it)
        }

    }

    override fun onNotchUpdate(notchLeft: Int, notchTop: Int, notchRight: Int, notchBottom: Int) {
        super.onNotchUpdate(notchLeft, notchTop, notchRight, notchBottom)

        // A left notch gives both confirm buttons 40 units of horizontal padding on each side, and
        // a right notch uses its width as right padding. With neither, the padding is left as it
        // is.
        if (notchLeft != 0) {  //左刘海
            LayoutUtil.setViewPadding(findViewById<View>(R.id.tv_ge_ok), 40f, 0f, 40f, 0f)
            LayoutUtil.setViewPadding(findViewById<View>(R.id.tv_ae_ok), 40f, 0f, 40f, 0f)
        } else if (notchRight != 0) {  //右刘海
            LayoutUtil.setViewPadding(findViewById<View>(R.id.tv_ge_ok), 40f, 0f, notchRight.toFloat(), 0f)
            LayoutUtil.setViewPadding(findViewById<View>(R.id.tv_ae_ok), 40f, 0f, notchRight.toFloat(), 0f)
        }
    }

    override fun onResume() {
        super.onResume()
        // The wheels are selected again from the current baby before the stored info is reloaded
        // into it and the labels.
        updatePopupView()
        initBabyInfo()
        (lifecycleActivity as BaseActivity).forceRefreshNotch()
    }

    /**
     * Hides the incomplete marker once isBabyInfoComplete holds and shows it otherwise; returns
     * early when the layout has no such marker.
     */
    fun refreshTvComplete() {
        if (holderFrame.findViewById<AutoTextView>(R.id.tv_not_complete) == null) {
            return
        }
        if (isBabyInfoComplete()) {
            holderFrame.findViewById<AutoTextView>(R.id.tv_not_complete).visibility = View.GONE
        } else {
            holderFrame.findViewById<AutoTextView>(R.id.tv_not_complete).visibility = View.VISIBLE
        }
    }

    override fun initPresenter(): BabyInfoPresenter {
        return BabyInfoPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun registerOrientationEventListener() = true

    companion object {
        fun newInstance(): BabyInfoFragment {
            return BabyInfoFragment()
        }
    }
}
