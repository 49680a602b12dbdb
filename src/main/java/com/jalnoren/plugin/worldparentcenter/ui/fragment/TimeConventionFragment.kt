/*
 * Lets the user set how long the device may be used and how long to rest, either one pair for
 * every day or separate weekday and weekend pairs. The chosen values are stored as strings in
 * RestTimeHelper. Each seek bar's progress is an index into RestTimeHelper.USETIME or RESTTIME.
 * onResume picks the tab, loads the stored values into the bars, attaches listeners and clears the
 * change flag. Listeners write every move back to RestTimeHelper and mark the data changed.
 * onPause copies all six values into an AccountUserTimeInfoBean and saves it only if something
 * changed, then detaches the listeners. Two RxBus subscriptions, registered in onCreate and
 * released in onDestroy, reload the bars when server time info arrives or a login happens.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.account.extend.AccountConstants
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil
import com.jalnoren.plugin.account.manager.LoginManager
import com.jalnoren.plugin.account.newaccount.pojo.AccountUserTimeInfoBean
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugin.worldparentcenter.ui.presenter.EyeRestPresenter
import com.jalnoren.plugin.worldparentcenter.widget.BBSeekBar
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.RxBus
import com.jalnoren.plugins.pao.AccountPao
import com.ralbetec.android.base.log.AppLogger
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant
import com.superdo.magina.autolayout.widget.AutoLinearLayout

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * @desc 时间公约页面
 */
class TimeConventionFragment : BaseFragment<AccountView, EyeRestPresenter>(),
    AccountView {

    /**
     * Dirty flag. Tab clicks and every seek bar listener set it to true. onResume resets it to
     * false as its last step. onPause reads it to decide whether the values must be saved.
     */
    private var isChanageData = false//数据是否有变动

    /**
     * Kept so onDestroy can unregister the same observable under RESPONSE_USER_TIME_INFO.
     */
    private var responeUserTimeInfo: Observable<Boolean>? = null//数据更新监听

    /**
     * Chooses which stored pair the shared sb_workend bars read and write: the weekday getters and
     * setters when true, the weekend ones when false. The radio group sets it, and initTime and
     * the two sb_workend listeners read it.
     */
    var flag = true // true 工作日 false 周末 默认工作日

    /**
     * Cached in onViewCreated so the delayed RxBus callbacks can hide the login hint. onResume
     * looks the view up again instead of using this field.
     */
    private var tv_loginInfo: View? = null//提示登录

    /**
     * Kept so onDestroy can unregister the ACCOUNT_LOGIN observable it was registered under.
     */
    private var loginObservable: Observable<String>? = null//登入注册监听


    /**
     * Detaches every listener that initOnClick attaches, so bars and tabs stop writing to
     * RestTimeHelper while the page is paused. The radio group and weekend bars are looked up as
     * nullable and skipped when absent.
     */
    private fun cleanOnClick() {
        holderFrame.apply {
            findViewById<LinearLayout>(R.id.lin_tc_top_left).setOnClickListener(null)
            findViewById<LinearLayout>(R.id.lin_tc_top_right).setOnClickListener(null)
            findViewById<RadioGroup?>(R.id.rg_title)?.setOnCheckedChangeListener(null)
            findViewById<BBSeekBar>(R.id.sb_everyday_usetime).setOnSeekBarChangeListener(null)
            findViewById<BBSeekBar>(R.id.sb_everyday_resttime).setOnSeekBarChangeListener(null)
            findViewById<BBSeekBar?>(R.id.sb_workend_usetime)?.setOnSeekBarChangeListener(null)
            findViewById<BBSeekBar?>(R.id.sb_workend_resttime)?.setOnSeekBarChangeListener(null)
        }
    }

    /**
     * Must run after initTime in onResume, so that loading the initial progress does not go
     * through these listeners and mark the data as changed.
     */
    private fun initOnClick() {
        holderFrame.apply {
            //每天一样
            findViewById<LinearLayout>(R.id.lin_tc_top_left).setOnClickListener {
                // Choosing the every-day mode needs no login. It stores setting "0", redraws the
                // tabs and marks the data changed.
                RestTimeHelper.setTimeSetting("0")
                tabChange(true)
                isChanageData = true
                AppLogger.d("======TimeConventionFragment====切换tab到每天一样引起数据变化")
            }

            //区分周末
            findViewById<LinearLayout>(R.id.lin_tc_top_right).setOnClickListener {
                // 时间公约未登录时区分周末跳转登录页面
                if (LoginManager.timeManagerToLogin(requireActivity())) {
                    // Runs only when LoginManager.timeManagerToLogin returns true. Otherwise the
                    // tab and the stored setting stay as they were.
                    RestTimeHelper.setTimeSetting("1")
                    tabChange(false)
                    isChanageData = true
                    AppLogger.d("======TimeConventionFragment====切换tab到区分平时周末引起数据变化")
                }
            }

            //time logic tab
            findViewById<RadioGroup?>(R.id.rg_title)?.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.tv_workday_title) {
                    // flag is set before the bars are reloaded. If setting progress notifies the
                    // sb_workend listeners, they then write into the weekday slots, not the
                    // weekend ones.
                    flag = true
                    val use_time = RestTimeHelper.getWeekdayUseTime()
                    parseUseTimeValues(use_time, findViewById<BBSeekBar>(R.id.sb_workend_usetime))

                    val rest_time = RestTimeHelper.getWeekdayRestTime()
                    parseRestTimeValues(
                        rest_time,
                        findViewById<BBSeekBar>(R.id.sb_workend_resttime)
                    )

                    // Each switch between the weekday and weekend tabs reports the shown pair
                    // under the keys "eut" and "ert".
                    AiolosAnalysisManager.getInstance().setCS("eut", use_time)
                    AiolosAnalysisManager.getInstance().setCS("ert", rest_time)
                } else if (checkedId == R.id.tv_weekend_title) {
                    // The weekend branch mirrors the weekday one. flag goes false first, so any
                    // listener call from the progress change writes to the weekend slots.
                    flag = false
                    val use_time: String = RestTimeHelper.getWeekendUseTime()
                    parseUseTimeValues(use_time, findViewById<BBSeekBar>(R.id.sb_workend_usetime))

                    val rest_time: String = RestTimeHelper.getWeekendRestTime()
                    parseRestTimeValues(
                        rest_time,
                        findViewById<BBSeekBar>(R.id.sb_workend_resttime)
                    )
                    AiolosAnalysisManager.getInstance().setCS("eut", use_time)
                    AiolosAnalysisManager.getInstance().setCS("ert", rest_time)
                }
            }

            // 日常 once
            findViewById<BBSeekBar>(R.id.sb_everyday_usetime).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, index: Int, b: Boolean) {
                    // The progress index maps directly into USETIME, so index 2 stores USETIME[2].
                    // Analytics fires only when that value differs from the stored one. The value
                    // is stored every time.
                    if (RestTimeHelper.getDailyUseTime() != RestTimeHelper.USETIME[index]) {
                        AiolosAnalysisManager.getInstance()
                            .setCS("eut", RestTimeHelper.USETIME[index])
                    }
                    RestTimeHelper.setDailyUseTime(RestTimeHelper.USETIME[index])
                    // The update marker and the dirty flag are set on every progress callback,
                    // even when the value did not change.
                    PCKeyChainUtils.setUpdateValues()//标志更新
                    isChanageData = true
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

            findViewById<BBSeekBar>(R.id.sb_everyday_resttime)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, index: Int, b: Boolean) {
                        // Same pattern as the use-time bar, indexing RESTTIME and reporting under
                        // "ert".
                        if (RestTimeHelper.getDailyRestTime() != RestTimeHelper.RESTTIME[index]) {
                            AiolosAnalysisManager.getInstance()
                                .setCS("ert", RestTimeHelper.RESTTIME[index])
                        }
                        RestTimeHelper.setDailyRestTime(RestTimeHelper.RESTTIME[index])
                        PCKeyChainUtils.setUpdateValues()//标志更新

                        isChanageData = true
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })

            //周末 once
            findViewById<BBSeekBar?>(R.id.sb_workend_usetime)?.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    index: Int,
                    b: Boolean,
                ) {
                    // One bar serves both weekday and weekend use time, so flag decides which
                    // stored value is compared, reported and overwritten.
                    if (flag) {
                        if (RestTimeHelper.getWeekdayUseTime() != RestTimeHelper.USETIME[index]) {
                            AiolosAnalysisManager.getInstance()
                                .setCS("eut", RestTimeHelper.USETIME[index])
                        }
                        RestTimeHelper.setWeekdayUseTime(RestTimeHelper.USETIME[index])
                        PCKeyChainUtils.setUpdateValues()//标志更新
                    } else {
                        if (RestTimeHelper.getWeekendUseTime() != RestTimeHelper.USETIME[index]) {
                            AiolosAnalysisManager.getInstance()
                                .setCS("eut", RestTimeHelper.USETIME[index])
                        }
                        RestTimeHelper.setWeekendUseTime(RestTimeHelper.USETIME[index])
                        PCKeyChainUtils.setUpdateValues()//标志更新

                    }
                    isChanageData = true
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            //休息时长
            findViewById<BBSeekBar?>(R.id.sb_workend_resttime)?.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    index: Int,
                    b: Boolean,
                ) {
                    // Like the use-time bar above, flag routes the rest value to the weekday or
                    // weekend slot in RestTimeHelper.
                    if (flag) {
                        if (RestTimeHelper.getWeekdayRestTime() != RestTimeHelper.RESTTIME[index]) {
                            AiolosAnalysisManager.getInstance()
                                .setCS("ert", RestTimeHelper.RESTTIME[index])
                        }
                        RestTimeHelper.setWeekdayRestTime(RestTimeHelper.RESTTIME[index])
                        PCKeyChainUtils.setUpdateValues()//标志更新

                    } else {
                        if (RestTimeHelper.getWeekendRestTime() != RestTimeHelper.RESTTIME[index]) {
                            AiolosAnalysisManager.getInstance()
                                .setCS("ert", RestTimeHelper.RESTTIME[index])
                        }
                        RestTimeHelper.setWeekendRestTime(RestTimeHelper.RESTTIME[index])
                        PCKeyChainUtils.setUpdateValues()//标志更新

                    }
                    isChanageData = true
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
    }

    /**
     * Moves all four bars to the positions of the currently stored strings. The sb_workend pair
     * shows weekday or weekend values depending on flag. onResume and both RxBus callbacks call
     * it.
     */
    fun initTime() {

        AccountUserExtendInfoUtil.get().getUserTimeInfo()

        holderFrame.apply {
            parseUseTimeValues(
                RestTimeHelper.getDailyUseTime(),
                findViewById<BBSeekBar>(R.id.sb_everyday_usetime)
            )

            //休息时间
            parseRestTimeValues(
                RestTimeHelper.getDailyRestTime(),
                findViewById<BBSeekBar>(R.id.sb_everyday_resttime)
            )

            // Only the pair for the tab selected by flag is loaded into the shared bars. The other
            // pair stays only in RestTimeHelper.
            if (flag) {
                //工作日
                parseUseTimeValues(
                    RestTimeHelper.getWeekdayUseTime(),
                    findViewById<BBSeekBar>(R.id.sb_workend_usetime)
                )

                //休息时间
                parseRestTimeValues(
                    RestTimeHelper.getWeekdayRestTime(),
                    findViewById<BBSeekBar>(R.id.sb_workend_resttime)
                )
            } else {
                //周末
                parseUseTimeValues(
                    RestTimeHelper.getWeekendUseTime(),
                    findViewById<BBSeekBar>(R.id.sb_workend_usetime)
                )

                //休息时间
                parseRestTimeValues(
                    RestTimeHelper.getWeekendRestTime(),
                    findViewById<BBSeekBar>(R.id.sb_workend_resttime)
                )
            }
        }

    }

    /**
     * Scans RESTTIME linearly and sets progress to the index of the entry equal to rest_time. If
     * nothing matches, the progress keeps its old value. If several entries match, the last match
     * wins because the loop does not stop.
     */
    fun parseRestTimeValues(rest_time: String, seekBar: SeekBar) {
        var index = 0

        for (i in RestTimeHelper.RESTTIME) {
            if (i == rest_time) {
                seekBar.progress = index
            }
            index++
        }
    }

    /**
     * Same scan as parseRestTimeValues but over USETIME. For example, a use_time equal to
     * USETIME[4] leaves the bar at progress 4.
     */
    fun parseUseTimeValues(use_time: String, seekBar: SeekBar) {
        var index = 0

        for (i in RestTimeHelper.USETIME) {
            if (i == use_time) {
                seekBar.progress = index
            }
            index++
        }
    }

    /**
     * Scales paddings, margins, heights and text sizes through LayoutUtil for the title, every-day
     * and weekday/weekend sections. It then assigns RestTimeHelper.USETIMES or RESTTIMES to each
     * bar's str.
     */
    override fun initViews() {
        holderFrame.apply {
            // title
            LayoutUtil.initPadding(
                findViewById<RelativeLayout>(R.id.time_layout),
                40f, 30f, 40f, 0f
            )
            LayoutUtil.initRelWH(findViewById<LinearLayout>(R.id.lin_tc_top), 0f, 110f)
            LayoutUtil.initLinWH(findViewById<ImageView>(R.id.img_tc_top_left), 34f, 34f)
            LayoutUtil.initTs(findViewById<TextView>(R.id.tv_tc_top_left), 46)
            LayoutUtil.initLinWH(findViewById<ImageView>(R.id.img_tc_top_right), 34f, 34f)
            LayoutUtil.initTs(findViewById<TextView>(R.id.tv_tc_top_right), 46)
            LayoutUtil.initTs(findViewById<TextView>(R.id.tv_loginInfo), 30)
            // everyday
            LayoutUtil.initRelMargins(findViewById<RelativeLayout>(R.id.rl_everyday), 0f, 30f, 0f, 0f)
            LayoutUtil.initRelWH(findViewById<TextView>(R.id.tv_everyday_title), 0f, 110f)
            LayoutUtil.initTs(findViewById<TextView>(R.id.tv_everyday_title), 46)
            LayoutUtil.initPadding(
                findViewById<AutoLinearLayout>(R.id.lin_everyday1),
                60f, 48f, 60f, 48f
            )
            LayoutUtil.initTs(findViewById<TextView>(R.id.tv_usetime), 46)
            LayoutUtil.initLinMargins(findViewById<TextView>(R.id.tv_everyday_resttime), 0f, 48f, 0f, 0f)
            LayoutUtil.initTs(findViewById<TextView>(R.id.tv_everyday_resttime), 46)
            // workday
            LayoutUtil.initRelMargins(findViewById<RelativeLayout>(R.id.rl_workend), 0f, 30f, 0f, 0f)
            LayoutUtil.initRelWH(findViewById<RadioGroup>(R.id.rg_title), 0f, 110f)
            LayoutUtil.initTs(findViewById<RadioButton>(R.id.tv_workday_title), 46)
            LayoutUtil.initTs(findViewById<RadioButton>(R.id.tv_weekend_title), 46)
            LayoutUtil.initPadding(
                findViewById<AutoLinearLayout>(R.id.lin_weekend),
                60f, 48f, 60f, 48f
            )
            LayoutUtil.initTs(findViewById<TextView>(R.id.tv_workend_usetime), 46)
            LayoutUtil.initLinMargins(findViewById<TextView>(R.id.tv_workend_resttime), 0f, 48f, 0f, 0f)
            LayoutUtil.initTs(findViewById<TextView>(R.id.tv_workend_resttime), 46)
            // value
            findViewById<BBSeekBar>(R.id.sb_everyday_usetime).str = RestTimeHelper.USETIMES
            findViewById<BBSeekBar>(R.id.sb_workend_usetime).str = RestTimeHelper.USETIMES
            findViewById<BBSeekBar>(R.id.sb_everyday_resttime).str = RestTimeHelper.RESTTIMES
            findViewById<BBSeekBar>(R.id.sb_workend_resttime).str = RestTimeHelper.RESTTIMES
        }


        // Starts on the every-day layout. onResume later switches to the stored mode.
        tabChange(true)
    }


    /**
     * Both RxBus subscriptions are registered before setContentView and initializationData run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 服务端更新用户时长消息
        responeUserTimeInfo = RxBus.get().register(
            AccountConstants.RESPONSE_USER_TIME_INFO,
            Boolean::class.javaPrimitiveType
        )
        responeUserTimeInfo?.subscribe(object : Consumer<Boolean> {
            override fun accept(aBoolean: Boolean) {
                AppLogger.d("======TimeConventionFragment====收到服务端更新用户时长消息")
                // The bars reload only when the message carries true. The login hint is hidden
                // whenever a user bean exists, whatever the flag.
                if (aBoolean) {
                    initTime()
                }

                if (AccountPao.getUserBean() != null) {
                    // The hint is hidden 100 ms later through Utils.runOnUiThreadDelayed, using
                    // the view cached in onViewCreated. If that view is not yet set, nothing
                    // happens.
                    Utils.runOnUiThreadDelayed(object : Runnable {
                        override fun run() {
                            tv_loginInfo?.setVisibility(View.GONE)
                        }
                    }, 100)
                }
            }
        })

        loginObservable = RxBus.get().register(
            AccountRxBusEventConstant.ACCOUNT_LOGIN,
            String::class.java
        )
        loginObservable?.subscribe(object : Consumer<String> {
            override fun accept(string: String) {
                AppLogger.d("======TimeConventionFragment====收到登录消息${string}")
                // Every login message reloads the bars and hides the hint, with no check on the
                // received string.
                initTime()

                Utils.runOnUiThreadDelayed(object : Runnable {
                    override fun run() {
                        tv_loginInfo?.setVisibility(View.GONE)
                    }
                }, 100)
            }
        })




        // The layout is set here, so holderFrame lookups in later lifecycle methods depend on this
        // call.
        setContentView(R.layout.fragment_timeconvention)

        initializationData()
    }


    /**
     * Unregisters each observable under the same tag used in onCreate, so the callbacks stop after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (responeUserTimeInfo != null) {
            RxBus.get().unregister(AccountConstants.RESPONSE_USER_TIME_INFO, responeUserTimeInfo!!)
        }

        if (loginObservable != null) {
            RxBus.get().unregister(AccountRxBusEventConstant.ACCOUNT_LOGIN, loginObservable!!)
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving happens only if a tab click or listener ran since the last onResume.
        if (isChanageData) {
            AppLogger.d("======TimeConventionFragment====数据变动，保存新数据")
            // Starts from the stored bean when there is one, so fields not written below keep
            // their stored values. Otherwise it uses a new bean.
            var userTimeInfo = AccountUserExtendInfoUtil.get().getUserTimeInfo() ?: AccountUserTimeInfoBean()
            holderFrame.apply {
                // The saved setting type follows what is visible, not RestTimeHelper's setting. A
                // visible every-day section gives 0, anything else gives 1.
                if (findViewById<RelativeLayout>(R.id.rl_everyday).visibility == View.VISIBLE) {
                    userTimeInfo.useTimeData.settingType = 0
                } else {
                    userTimeInfo.useTimeData.settingType = 1
                }
            }
            // All six stored strings are converted with toInt, so each must be a decimal integer;
            // for example "30" becomes 30. A non-numeric string would throw NumberFormatException
            // here.
            userTimeInfo.useTimeData.everyDay.useTime =
                RestTimeHelper.getDailyUseTime().toInt()
            userTimeInfo.useTimeData.everyDay.restTime =
                RestTimeHelper.getDailyRestTime().toInt()
            userTimeInfo.useTimeData.workDay.useTime =
                RestTimeHelper.getWeekdayUseTime().toInt()
            userTimeInfo.useTimeData.workDay.restTime =
                RestTimeHelper.getWeekdayRestTime().toInt()

            userTimeInfo.useTimeData.weekEnd.useTime =
                RestTimeHelper.getWeekendUseTime().toInt()
            userTimeInfo.useTimeData.weekEnd.restTime =
                RestTimeHelper.getWeekendRestTime().toInt()

            // The whole bean, with both mode and all six values, is saved in one call.
            AccountUserExtendInfoUtil.get().saveUserTimeInfo(userTimeInfo)
        }

        // Listeners are removed on every pause, changed or not. onResume attaches them again.
        cleanOnClick()

    }

    /**
     * Order matters. The tab is chosen first, initTime loads the bars while no listeners are
     * attached, initOnClick attaches them, and the dirty flag is cleared last so setup does not
     * count as a change.
     */
    override fun onResume() {
        super.onResume()
        holderFrame.apply {
            //显示模式
            tabChange(RestTimeHelper.isTSDaily())
            if (LoginManager.isLogin()) {
                findViewById<TextView?>(R.id.tv_loginInfo)?.setVisibility(View.GONE)
            } else {
                findViewById<TextView?>(R.id.tv_loginInfo)?.setVisibility(View.VISIBLE)
                // A logged-out user always sees the every-day layout. Only the view changes; the
                // stored setting is not rewritten.
                tabChange(true)
            }
            //初始化数据
            initTime()
            //点击事件
            initOnClick()
            //初始化数据变化
            isChanageData = false
        }
    }

    /**
     * Caches the hint view for the RxBus callbacks, which may run outside onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up from the inflated view rather than holderFrame.
        tv_loginInfo =
            view.findViewById<View>(R.id.tv_loginInfo)
    }

    /**
     * Changes only the tab look and which section is visible. It does not touch RestTimeHelper or
     * the dirty flag. The visibility of rl_everyday set here is what onPause reads as the setting
     * type.
     */
    fun tabChange(bool: Boolean) {
        holderFrame.apply {

            // true highlights the left tab and shows rl_everyday. false highlights the right tab
            // and shows rl_workend. Exactly one section is visible afterwards.
            if (bool) {//每天一样
                findViewById<LinearLayout>(R.id.lin_tc_top_left)
                    .setBackgroundResource(R.drawable.bg_time_control_left_click)
                findViewById<ImageView>(R.id.img_tc_top_left)
                    .setBackgroundResource(R.mipmap.iv_button_left_check)
                findViewById<TextView>(R.id.tv_tc_top_left).setTextColor(
                    context.resources.getColor(android.R.color.white)
                )

                // 区分平时周末
                findViewById<LinearLayout>(R.id.lin_tc_top_right)
                    .setBackgroundResource(R.drawable.bg_time_control_right)
                findViewById<ImageView>(R.id.img_tc_top_right)
                    .setBackgroundResource(R.mipmap.iv_button_left_uncheck)
                findViewById<TextView>(R.id.tv_tc_top_right).setTextColor(
                    context.resources.getColor(R.color.pc_gray_color)
                )

                // Hiding rl_workend with GONE also removes its space from the layout.
                findViewById<RelativeLayout>(R.id.rl_everyday).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_workend).visibility = View.GONE
            } else {//区分周末
                // 每天一样
                findViewById<LinearLayout>(R.id.lin_tc_top_left)
                    .setBackgroundResource(R.drawable.bg_time_control_left)
                findViewById<ImageView>(R.id.img_tc_top_left)
                    .setBackgroundResource(R.mipmap.iv_button_left_uncheck)
                findViewById<TextView>(R.id.tv_tc_top_left).setTextColor(
                    context.resources.getColor(R.color.pc_gray_color)
                )

                // 区分平时周末
                findViewById<LinearLayout>(R.id.lin_tc_top_right)
                    .setBackgroundResource(R.drawable.bg_time_control_right_click)
                findViewById<ImageView>(R.id.img_tc_top_right)
                    .setBackgroundResource(R.mipmap.iv_button_left_check)
                findViewById<TextView>(R.id.tv_tc_top_right).setTextColor(
                    context.resources.getColor(android.R.color.white)
                )

                // The reverse of the every-day branch: rl_everyday is removed and the
                // weekday/weekend section appears.
                findViewById<RelativeLayout>(R.id.rl_everyday).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_workend).visibility = View.VISIBLE
            }
        }
    }


    /**
     * No presenter is created, so this fragment works directly on RestTimeHelper and
     * AccountUserExtendInfoUtil.
     */
    override fun initPresenter(): EyeRestPresenter? = null


    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
