/*
 * Shows and edits a parental screen-time schedule. It covers a daily use length and a rest length,
 * either as one pair for every day or as separate weekday and weekend pairs, plus a night-rest
 * switch with sleep and wake times. Values live in RestTimeHelper and PCKeyChainUtils; the
 * fragment loads them into seek bars and text views, writes each user change straight back, then
 * calls PCKeyChainUtils.setUpdateValues() and, when a value differs, sets an AiolosAnalytics
 * custom setting. onCreate snapshots the starting values, and onResume loads the bars before
 * arming the listeners through canUpdateValues. onDestroy records change events against the
 * snapshot and drops the LOGIN bus subscription.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.popup.TimePopupWindow as TimeSelectPop
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as TimeConventionView
import com.jalnoren.plugin.worldparentcenter.interfaces.SelectTimeInterface as OnTimeSelectListener
import com.jalnoren.plugin.worldparentcenter.ui.presenter.EyeRestPresenter as TimeConventionPresenter
import com.jalnoren.plugin.worldparentcenter.widget.BBSeekBar
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.RxBus
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

import io.reactivex.Observable
import io.reactivex.functions.Consumer as Action1

/**
 * Describe：时间约定的fragment
 */
class HomeTimeConventionFragment : BaseFragment<TimeConventionView, TimeConventionPresenter>(), TimeConventionView {

    /**
     * Stream registered on RxBus under "LOGIN"; the same instance is kept so onDestroy can
     * unregister exactly what initViews registered.
     */
    private var login: Observable<Boolean>? = null
    /**
     * Stays false until the first onResume has loaded the bars, so the progress set while loading
     * is not written back to storage or reported to analytics.
     */
    private var canUpdateValues = false
    /**
     * Chooses which stored pair the shared sb_workend_* bars read and write: true means the
     * weekday getters and setters, false means the weekend ones. It keeps its value across
     * resumes, so initTime reloads whichever group was last picked.
     */
    var flag = true

    /**
     * Values captured in onCreate. onDestroy compares them with the current values and records an
     * analytics event only for settings that changed while the fragment existed.
     */
    private var intoFragmentUserTime = ""
    private var intoFragmentRestTime = ""
    private var intoFragmentSleepTime = ""
    private var intoFragmentWakeTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_timeconvention)
        initializationData()

        intoFragmentUserTime = RestTimeHelper.getDailyUseTime()
        intoFragmentRestTime = RestTimeHelper.getDailyRestTime()
        // The "23:00" and "07:00" defaults here must match the ones in initOnClick and onDestroy,
        // or an unset key would compare as changed and record a spurious event.
        intoFragmentSleepTime = PCKeyChainUtils.getValues("PC_SleepTime", "23:00")
        intoFragmentWakeTime = PCKeyChainUtils.getValues("PC_WakeTime", "07:00")
    }

    override fun initViews() {
        // Subscribes to login broadcasts for the fragment's lifetime; the subscription is released
        // in onDestroy.
        login = RxBus.get().register("LOGIN", Boolean::class.java)
        login?.subscribe(object : Action1<Boolean> {
            override fun accept(aBoolean: Boolean) {
                // Acts only on a true event while isLogin() is also true. It then sets the login
                // hint's visibility and re-applies the stored day mode through tabChange.
                if (aBoolean && isLogin()) {
                    val frameView = holderFrame
                    if (isLogin()) {
                        frameView.findViewById<TextView>(R.id.tv_loginInfo)?.visibility = View.GONE
                    } else {
                        frameView.findViewById<TextView>(R.id.tv_loginInfo)?.visibility = View.VISIBLE
                    }
                    tabChange(RestTimeHelper.isTSDaily())
                }
            }
        })

        // Each call below passes fixed numbers to LayoutUtil for one view's width and height,
        // margins, padding or text size; the view ids come from fragment_timeconvention.
        val holderView = holderFrame
        //顶部
        LayoutUtil.initRelWH(holderView.findViewById(R.id.lin_tc_top), 0f, 110f)
        LayoutUtil.initLinWH(holderView.findViewById(R.id.img_tc_top_left), 34f, 34f)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_tc_top_left), 46)
        LayoutUtil.initLinWH(holderView.findViewById(R.id.img_tc_top_right), 34f, 34f)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_tc_top_right), 46)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_loginInfo), 30)

        //每天的
        LayoutUtil.initRelMargins(holderView.findViewById(R.id.rl_everyday), 0f, 30f, 0f, 0f)
        LayoutUtil.initPadding(holderView.findViewById(R.id.lin_everyday1), 60f, 30f, 60f, 30f)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_usetime), 40)
        LayoutUtil.initLinMargins(holderView.findViewById(R.id.line_everyday), 0f, 30f, 0f, 30f)
        LayoutUtil.initLinMargins(holderView.findViewById(R.id.tv_everyday_resttime), 0f, 0f, 0f, 0f)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_everyday_resttime), 40)

        //工作日
        LayoutUtil.initRelMargins(holderView.findViewById(R.id.rl_workend), 0f, 30f, 0f, 0f)
        LayoutUtil.initRelWH(holderView.findViewById(R.id.rg_title), 0f, 110f)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_workday_title), 46)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_weekend_title), 46)
        LayoutUtil.initPadding(holderView.findViewById(R.id.lin_weekend), 60f, 48f, 60f, 48f)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_workend_usetime), 40)
        LayoutUtil.initLinMargins(holderView.findViewById(R.id.line_workend), 0f, 64f, 0f, 0f)
        LayoutUtil.initLinMargins(holderView.findViewById(R.id.tv_workend_resttime), 0f, 48f, 0f, 0f)
        LayoutUtil.initTs(holderView.findViewById(R.id.tv_workend_resttime), 46)


        // Both rest-time bars get the same RestTimeHelper.RESTTIMES value, so they behave alike.
        holderView.findViewById<BBSeekBar>(R.id.sb_everyday_resttime).str = RestTimeHelper.RESTTIMES
        holderView.findViewById<BBSeekBar>(R.id.sb_workend_resttime).str = RestTimeHelper.RESTTIMES

        // Starts on the every-day layout; onResume later switches to whichever mode RestTimeHelper
        // reports.
        tabChange(true)
        initOnClick()
    }

    /** 每天相同、周末开关 切换 */
    fun tabChange(everyDay: Boolean) {
        // true highlights the left tab and shows rl_everyday while hiding rl_workend; false does
        // the mirror image. Exactly one of the two panels is visible after each call.
        val holderView = holderFrame
        if (everyDay) {
            holderView.findViewById<LinearLayout>(R.id.lin_tc_top_left).setBackgroundResource(R.drawable.bg_time_control_left_click)
            holderView.findViewById<ImageView>(R.id.img_tc_top_left).setBackgroundResource(R.mipmap.iv_button_left_check)
            holderView.findViewById<TextView>(R.id.tv_tc_top_left).setTextColor(holderFrame.context.resources.getColor(android.R.color.white))
            holderView.findViewById<LinearLayout>(R.id.lin_tc_top_right).setBackgroundResource(R.drawable.bg_time_control_right)
            holderView.findViewById<ImageView>(R.id.img_tc_top_right).setBackgroundResource(R.mipmap.iv_button_left_uncheck)
            holderView.findViewById<TextView>(R.id.tv_tc_top_right).setTextColor(holderFrame.context.resources.getColor(R.color.pc_gray_color))

            //显示/隐藏布局
            holderView.findViewById<AutoRelativeLayout>(R.id.rl_everyday).visibility = View.VISIBLE
            holderView.findViewById<RelativeLayout>(R.id.rl_workend).visibility = View.GONE
        } else {
            holderView.findViewById<LinearLayout>(R.id.lin_tc_top_left).setBackgroundResource(R.drawable.bg_time_control_left)
            holderView.findViewById<ImageView>(R.id.img_tc_top_left).setBackgroundResource(R.mipmap.iv_button_left_uncheck)
            holderView.findViewById<TextView>(R.id.tv_tc_top_left).setTextColor(holderFrame.context.resources.getColor(R.color.pc_gray_color))
            holderView.findViewById<LinearLayout>(R.id.lin_tc_top_right).setBackgroundResource(R.drawable.bg_time_control_right_click)
            holderView.findViewById<ImageView>(R.id.img_tc_top_right).setBackgroundResource(R.mipmap.iv_button_left_check)
            holderView.findViewById<TextView>(R.id.tv_tc_top_right).setTextColor(holderFrame.context.resources.getColor(android.R.color.white))


            //显示/隐藏布局
            holderView.findViewById<AutoRelativeLayout>(R.id.rl_everyday).visibility = View.GONE
            holderView.findViewById<RelativeLayout>(R.id.rl_workend).visibility = View.VISIBLE
        }
    }

    /**
     * The login hint's visibility and the value handed to RestTimeHelper.isTSDaily both follow
     * isLogin(), and the boolean returned picks the visible tab.
     */
    override fun onResume() {
        super.onResume()
        val holderView = holderFrame
        if (isLogin()) {
            holderView.findViewById<TextView>(R.id.tv_loginInfo)?.visibility = View.GONE
            tabChange(RestTimeHelper.isTSDaily(true))
        } else {
            holderView.findViewById<TextView>(R.id.tv_loginInfo)?.visibility = View.VISIBLE
            tabChange(RestTimeHelper.isTSDaily(false))
        }
        // Loading must come before canUpdateValues turns true. Setting progress on a SeekBar fires
        // onProgressChanged, and the guard is what keeps this first load from writing back. On
        // later resumes the flag is already true, so reloading writes the same values back through
        // the listeners.
        initTime()
        canUpdateValues = true
    }

    private fun initTime() {
        // The every-day bars always load from the daily values; the shared weekday/weekend bars
        // load from the group chosen by flag.
        val view = holderFrame
        val use_time_info1 = RestTimeHelper.getDailyUseTime()
        parseUseTimeValues(use_time_info1, view.findViewById(R.id.sb_everyday_usetime))
        val try_time_info1 = RestTimeHelper.getDailyRestTime()
        parseRestTimeValues(try_time_info1, view.findViewById(R.id.sb_everyday_resttime))
        if (flag) {
            val use_time_info2 = RestTimeHelper.getWeekdayUseTime()
            parseUseTimeValues(use_time_info2, view.findViewById(R.id.sb_workend_usetime))
            val try_time_info2 = RestTimeHelper.getWeekdayRestTime()
            parseRestTimeValues(try_time_info2, view.findViewById(R.id.sb_workend_resttime))
        } else {
            val use_time_info3 = RestTimeHelper.getWeekendUseTime()
            parseUseTimeValues(use_time_info3, view.findViewById(R.id.sb_workend_usetime))
            val try_time_info3 = RestTimeHelper.getWeekendRestTime()
            parseRestTimeValues(try_time_info3, view.findViewById(R.id.sb_workend_resttime))
        }
    }

    /**
     * Maps a stored use length to a bar position. For example "45" gives progress 3. Any string
     * other than the five listed leaves the bar's progress unchanged rather than resetting it.
     */
    fun parseUseTimeValues(use_time: String, seekBar: SeekBar) {
        when (use_time) {
            //0~4
            "15" -> seekBar.progress = 0
            "20" -> seekBar.progress = 1
            "30" -> seekBar.progress = 2
            "45" -> seekBar.progress = 3
            "60" -> seekBar.progress = 4
        }
    }

    /**
     * Same mapping for rest lengths: "3" gives 0 and "30" gives 4. An unlisted value leaves the
     * progress as it was.
     */
    fun parseRestTimeValues(rest_time: String, seekBar: SeekBar) {
        when (rest_time) {
            "3" -> seekBar.progress = 0
            "10" -> seekBar.progress = 1
            "15" -> seekBar.progress = 2
            "20" -> seekBar.progress = 3
            "30" -> seekBar.progress = 4
        }
    }

    /**
     * Wires the tab buttons, the weekday/weekend radio group, the four seek bars and the
     * night-rest controls, and fills the night-rest views from PCKeyChainUtils.
     */
    private fun initOnClick() {
        val view = holderFrame
        view.findViewById<LinearLayout>(R.id.lin_tc_top_left).setOnClickListener {
            // Stores the every-day mode before redrawing, so the next onResume picks the same tab.
            RestTimeHelper.setTimeSetting(RestTimeHelper.TS_EVERY_DAY_THE_SAME)
            tabChange(true)
        }
        view.findViewById<LinearLayout>(R.id.lin_tc_top_right).setOnClickListener {
            // The weekday/weekend mode is only stored and shown when isLogin() returns true;
            // otherwise the click does nothing.
            if (isLogin()) {
                RestTimeHelper.setTimeSetting(RestTimeHelper.TS_WEEKEND_ORDINARY_TIMES)
                tabChange(false)
            }
        }
        val rb = view.findViewById<RadioGroup>(R.id.rg_title)
        if (rb != null) {
            // flag is set before the bars are reloaded. Once canUpdateValues is true, the reload
            // can fire the workend bar listeners, which read flag to choose the weekday or weekend
            // setter. Both branches then report the loaded values as the "eut" and "ert" settings.
            rb.setOnCheckedChangeListener { radioGroup, id ->
                if (id == R.id.tv_workday_title) {
                    flag = true
                    val use_time_info2: String = RestTimeHelper.getWeekdayUseTime()
                    parseUseTimeValues(use_time_info2, view.findViewById(R.id.sb_workend_usetime))
                    val try_time_info2: String = RestTimeHelper.getWeekdayRestTime()
                    parseRestTimeValues(try_time_info2, view.findViewById(R.id.sb_workend_resttime))
                    AiolosAnalytics.get().setCS("eut", use_time_info2)
                    AiolosAnalytics.get().setCS("ert", try_time_info2)
                } else if (id == R.id.tv_weekend_title) {
                    flag = false
                    val use_time_info3: String = RestTimeHelper.getWeekendUseTime()
                    parseUseTimeValues(use_time_info3, view.findViewById(R.id.sb_workend_usetime))
                    val try_time_info3: String = RestTimeHelper.getWeekendRestTime()
                    parseRestTimeValues(try_time_info3, view.findViewById(R.id.sb_workend_resttime))
                    AiolosAnalytics.get().setCS("eut", use_time_info3)
                    AiolosAnalytics.get().setCS("ert", try_time_info3)
                }
            }
        }

        view.findViewById<BBSeekBar>(R.id.sb_everyday_usetime).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Drops changes made before onResume finished loading, including the progress set
                // by initTime on the first resume.
                if (!canUpdateValues) {
                    return
                }
                val nowTime = RestTimeHelper.getDailyUseTime()
                // Analytics is set only when the value differs from storage, but the value is
                // written and setUpdateValues is called on every accepted change.
                if (nowTime != RestTimeHelper.USETIME[progress]) {
                    AiolosAnalytics.get().setCS("eut", RestTimeHelper.USETIME[progress])
                }
                // The progress is used directly as an index into RestTimeHelper.USETIME. The bar's
                // range and that array must stay the same length, or the lookup throws.
                RestTimeHelper.setDailyUseTime(RestTimeHelper.USETIME[progress])
                PCKeyChainUtils.setUpdateValues()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        view.findViewById<BBSeekBar>(R.id.sb_everyday_resttime).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Works like the use-time listener above, but reads and writes the daily rest length.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!canUpdateValues) {
                    return
                }
                val nowTime = RestTimeHelper.getDailyRestTime()
                // Same pattern for rest time, indexed into RestTimeHelper.RESTTIME.
                if (nowTime != RestTimeHelper.RESTTIME[progress]) {
                    AiolosAnalytics.get().setCS("ert", RestTimeHelper.RESTTIME[progress])
                }
                RestTimeHelper.setDailyRestTime(RestTimeHelper.RESTTIME[progress])
                PCKeyChainUtils.setUpdateValues()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        view.findViewById<BBSeekBar>(R.id.sb_workend_usetime)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!canUpdateValues) {
                    return
                }
                // Routes the same bar to weekday or weekend storage by flag. Both branches
                // compare, store and call setUpdateValues the same way.
                if (flag) {
                    val nowTime = RestTimeHelper.getWeekdayUseTime()
                    if (nowTime != RestTimeHelper.USETIME[progress]) {
                        AiolosAnalytics.get().setCS("eut", RestTimeHelper.USETIME[progress])
                    }
                    RestTimeHelper.setWeekdayUseTime(RestTimeHelper.USETIME[progress])
                    PCKeyChainUtils.setUpdateValues()
                } else {
                    val nowTime = RestTimeHelper.getWeekendUseTime()
                    if (nowTime != RestTimeHelper.USETIME[progress]) {
                        AiolosAnalytics.get().setCS("eut", RestTimeHelper.USETIME[progress])
                    }
                    RestTimeHelper.setWeekendUseTime(RestTimeHelper.USETIME[progress])
                    PCKeyChainUtils.setUpdateValues()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        view.findViewById<BBSeekBar>(R.id.sb_workend_resttime)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!canUpdateValues) {
                    return
                }
                // Routing by flag as in the use-time bar above, here for the rest lengths.
                if (flag) {
                    val nowTime = RestTimeHelper.getWeekdayRestTime()
                    if (nowTime != RestTimeHelper.RESTTIME[progress]) {
                        AiolosAnalytics.get().setCS("ert", RestTimeHelper.RESTTIME[progress])
                    }
                    RestTimeHelper.setWeekdayRestTime(RestTimeHelper.RESTTIME[progress])
                    PCKeyChainUtils.setUpdateValues()
                } else {
                    val nowTime = RestTimeHelper.getWeekendRestTime()
                    if (nowTime != RestTimeHelper.RESTTIME[progress]) {
                        AiolosAnalytics.get().setCS("ert", RestTimeHelper.RESTTIME[progress])
                    }
                    RestTimeHelper.setWeekendRestTime(RestTimeHelper.RESTTIME[progress])
                    PCKeyChainUtils.setUpdateValues()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        //夜间休息开关
        val nightRest = PCKeyChainUtils.getValues("PC_NightRest", "1") == "1"
        view.findViewById<ImageView>(R.id.cb_nightRest)?.isSelected = nightRest
        // Brings the enabled state of the night-rest texts in line with the stored switch before
        // their click listeners are attached.
        nightRestCheck(nightRest)
        //---------夜间休息---------
        //休息时间
        val sleepTime = PCKeyChainUtils.getValues("PC_SleepTime", "23:00")
        // The shown times use the same defaults as onCreate and onDestroy, so an unset key
        // displays the value those comparisons assume.
        view.findViewById<AutoTextView>(R.id.tv_sleeptime)?.text = sleepTime
        //唤醒时间
        val wakeTime = PCKeyChainUtils.getValues("PC_WakeTime", "07:00")
        view.findViewById<AutoTextView>(R.id.tv_waketime)?.text = wakeTime
        //夜间休息开关
        view.findViewById<ImageView>(R.id.cb_nightRest)?.setOnClickListener { nightRestSwitch() }
        //休息时间
        view.findViewById<AutoTextView>(R.id.tv_sleeptime)?.setOnClickListener { showSleepTimePop() }
        //唤醒时间
        view.findViewById<AutoTextView>(R.id.tv_waketime)?.setOnClickListener { showWakeTimePop() }
    }

    override fun onDestroy() {
        // Current values are read before super.onDestroy(). Each setting is compared with its
        // onCreate snapshot, and all three events share one event key.
        val time = RestTimeHelper.getDailyUseTime()
        val restTime = RestTimeHelper.getDailyRestTime()
        val sleep = PCKeyChainUtils.getValues("PC_SleepTime", "23:00")
        val wake = PCKeyChainUtils.getValues("PC_WakeTime", "07:00")
        if (!intoFragmentUserTime.equals(time)) {
            AiolosAnalytics.get().recordEvent("99dc80fde6234c9ebdd6e4a00907a714", "使用时长设置", time)
        }
        if (!intoFragmentRestTime.equals(restTime)) {
            AiolosAnalytics.get().recordEvent("99dc80fde6234c9ebdd6e4a00907a714", "休息时长设置", restTime)
        }
        // Sleep and wake are reported together as one "sleep-wake" string when either of them
        // changed.
        if (!intoFragmentSleepTime.equals(sleep) || !intoFragmentWakeTime.equals(wake)) {
            AiolosAnalytics.get().recordEvent("99dc80fde6234c9ebdd6e4a00907a714", "夜间休息设置", "${sleep}-${wake}")
        }
        super.onDestroy()
        // The "LOGIN" stream is released after the change events are recorded.
        RxBus.get().unregister("LOGIN", login)
    }

    /**
     * Flips the switch's selected state, updates the dependent views, then persists "1" or "0" and
     * shows a short toast for the new state.
     */
    private fun nightRestSwitch() {
        val frameView = holderFrame
        val isChecked = !frameView.findViewById<ImageView>(R.id.cb_nightRest).isSelected
        frameView.findViewById<ImageView>(R.id.cb_nightRest).isSelected = isChecked
        nightRestCheck(isChecked)
        if (isChecked) {
            PCKeyChainUtils.setKeyData("PC_NightRest", "1")
            ToastUtil.showToastShort("夜间休息已开启")
        } else {
            PCKeyChainUtils.setKeyData("PC_NightRest", "0")
            ToastUtil.showToastShort("夜间休息已关闭")
        }
        // Called after either branch so other readers of PCKeyChainUtils pick up the new switch
        // value.
        PCKeyChainUtils.setUpdateValues()
    }

    /**
     * Enables or disables the four night-rest texts together. A disabled View does not deliver
     * click events, so the sleep and wake pickers cannot open while night rest is off.
     */
    private fun nightRestCheck(isChecked: Boolean) {
        val frameView = holderFrame
        if (isChecked) {
            frameView.findViewById<AutoTextView>(R.id.tv_rest_describe).isEnabled = true
            frameView.findViewById<AutoTextView>(R.id.tv_rest_uptime).isEnabled = true
            frameView.findViewById<AutoTextView>(R.id.tv_waketime).isEnabled = true
            frameView.findViewById<AutoTextView>(R.id.tv_sleeptime).isEnabled = true
        } else {
            frameView.findViewById<AutoTextView>(R.id.tv_rest_describe).isEnabled = false
            frameView.findViewById<AutoTextView>(R.id.tv_rest_uptime).isEnabled = false
            frameView.findViewById<AutoTextView>(R.id.tv_waketime).isEnabled = false
            frameView.findViewById<AutoTextView>(R.id.tv_sleeptime).isEnabled = false
        }
    }

    private fun showSleepTimePop() {
        val frameView = holderFrame
        // Nine choices in 30-minute steps from 20:00 through midnight. The current text is passed
        // to the popup along with the list.
        val timeList = arrayOf("20:00", "20:30", "21:00", "21:30", "22:00", "22:30", "23:00", "23:30", "00:00")
        // activity!! throws if the fragment is not attached when the sleep time is tapped.
        val pop = TimeSelectPop(activity!!, timeList, frameView.findViewById<AutoTextView>(R.id.tv_waketime).bottom, frameView.findViewById<AutoTextView>(R.id.tv_sleeptime).text.toString())
        pop.showAsDropDown(frameView.findViewById(R.id.tv_sleeptime), 0, UIUtil.dip2Px(2))
        pop.setTimeSelectListener(object : OnTimeSelectListener {
            // A pick updates the view and stored "PC_SleepTime", marks values for update, sets the
            // "nst" analytics value, then closes the popup.
            override fun selectTime(values: String) {
                frameView.findViewById<AutoTextView>(R.id.tv_sleeptime)?.text = values
                PCKeyChainUtils.setKeyData("PC_SleepTime", values)
                PCKeyChainUtils.setUpdateValues()
                AiolosAnalytics.get().setCS("nst", values)
                pop.dismiss()
            }
        })
        // Called after the listener is attached, so the shown popup refreshes with its final
        // setup.
        pop.update()
    }

    private fun showWakeTimePop() {
        val frameView = holderFrame
        // Eleven choices in 30-minute steps from 05:00 to 10:00, with the current wake time passed
        // in.
        val timeList = arrayOf("05:00", "05:30", "06:00", "06:30", "07:00", "07:30", "08:00", "08:30", "09:00", "09:30", "10:00")
        val pop = TimeSelectPop(activity!!, timeList, frameView.findViewById<AutoTextView>(R.id.tv_waketime).bottom, frameView.findViewById<AutoTextView>(R.id.tv_waketime).text.toString())
        pop.showAsDropDown(frameView.findViewById(R.id.tv_waketime), 0, UIUtil.dip2Px(2))
        pop.setTimeSelectListener(object : OnTimeSelectListener {
            // Mirrors the sleep picker, but stores "PC_WakeTime" and sets the "net" analytics
            // value.
            override fun selectTime(values: String) {
                frameView.findViewById<AutoTextView>(R.id.tv_waketime)?.text = values
                PCKeyChainUtils.setKeyData("PC_WakeTime", values)
                PCKeyChainUtils.setUpdateValues()
                AiolosAnalytics.get().setCS("net", values)
                pop.dismiss()
            }
        })
        pop.update()
    }

    /**
     * No presenter is created; the fragment reads and writes RestTimeHelper and PCKeyChainUtils
     * directly.
     */
    override fun initPresenter(): TimeConventionPresenter? {
        return null
    }

    //---------------判断是否登陆---------------

    fun isLogin(): Boolean {
        return false
    }

}
