/*
 * Runs the rest reminder settings screen: night rest with sleep and wake times, a baby alarm with
 * brush, meal and lunch times, and an eye-care switch with three mutually exclusive modes.
 * initState reads night rest and baby alarm flags from PCKeyChainUtils, the times from
 * RestTimeHelper and eye-care state from the "Cocos2dxPrefsFile" preferences, then sets switches
 * and enables dependent views. Click handlers flip a switch or open a TimePopupWindow, write back
 * to those same stores, and call PCKeyChainUtils.setUpdateValues after keychain or time writes.
 * RxBus login and user-time events rerun initState. onResume reloads state and clears
 * isChanageData, and onPause copies night rest data into the account's user time info only when
 * that flag was set.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil
import com.jalnoren.plugin.account.extend.AccountConstants
import com.jalnoren.plugin.account.manager.LoginManager
import com.jalnoren.plugin.account.newaccount.pojo.AccountUserTimeInfoBean
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.popup.TimePopupWindow
import com.jalnoren.plugin.worldparentcenter.interfaces.SelectTimeInterface as TimeSelectListener
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugin.worldparentcenter.constant.EyecareModelType
import com.jalnoren.plugin.worldparentcenter.ui.presenter.EyeRestPresenter
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.RxBus
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.android.base.util.AppLogger
import com.ralbetec.android.base.util.PreferenceHelper
import com.ralbetec.jalnoren.baseservice.impl.AccountManager
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_resttip.view.*

/**
 * @descp 休息提醒设置界面
 */
class RestTipFragment: BaseFragment<AccountView, EyeRestPresenter>(), AccountView {
    // RxBus stream for USER_TIME_UPDATE, kept so onDestroy can unregister the same observable it
    // registered.
    private var responeUserTimeInfo: Observable<Boolean>? = null
    // RxBus stream for ACCOUNT_LOGIN, kept for unregistering in onDestroy.
    private var loginObservable: Observable<String>? = null
    // Set by the night rest toggle and by sleep or wake time picks, cleared in onResume and read
    // in onPause to decide whether night rest data is saved to the account; baby alarm and meal
    // time changes never set it.
    private var isChanageData = false

    // No presenter is created; all screen logic runs in this fragment.
    override fun initPresenter(): EyeRestPresenter? = null

    // Enables or disables the three baby alarm labels and their time fields together, so the time
    // rows follow the alarm switch.
    private fun babyAlarmCheck(isChecked: Boolean) {
        if (isChecked) {
            holderFrame.tv_brushTip.isEnabled = true
            holderFrame.tv_brushtime.isEnabled = true
            holderFrame.tv_eatTip.isEnabled = true
            holderFrame.tv_eattime.isEnabled = true
            holderFrame.tv_noonTip.isEnabled = true
            holderFrame.tv_noontime.isEnabled = true
        } else {
            holderFrame.tv_brushTip.isEnabled = false
            holderFrame.tv_brushtime.isEnabled = false
            holderFrame.tv_eatTip.isEnabled = false
            holderFrame.tv_eattime.isEnabled = false
            holderFrame.tv_noonTip.isEnabled = false
            holderFrame.tv_noontime.isEnabled = false
        }
    }

    // The target state is the inverse of the current selection. Turning on goes through
    // LoginManager.babyAlarmSwitchToLogin and changes nothing when it returns false; turning off
    // needs no check.
    private fun babyAlarmSwitch() {
        val isSelect = !holderFrame.cb_babyAlarm.isSelected
        if (isSelect) {
            // Without an attached activity the tap is dropped and the switch stays off.
            val lifecycleActivity = getLifecycleActivity() ?: return
            if (LoginManager.babyAlarmSwitchToLogin(lifecycleActivity)) {
                holderFrame.cb_babyAlarm.isSelected = isSelect
                setBabyAlarmKey(isSelect)
                babyAlarmCheck(isSelect)
                ToastUtil.showToastShort("宝宝闹钟已开启")
            }
        } else {
            holderFrame.cb_babyAlarm.isSelected = isSelect
            setBabyAlarmKey(isSelect)
            babyAlarmCheck(isSelect)
            ToastUtil.showToastShort("宝宝闹钟已关闭")
        }
    }

    /**
     * 改变护眼模式
     * @param isEyecareOn 护眼是否开启
     * @param modelValue 改变状态的模式值
     */
    fun changeEyecareModel(isEyecareOn: Boolean, modelValue: Int) {
        // With eye care off all three modes are cleared and the method returns before the
        // preference write, so the stored mode value stays as it was.
        if (!isEyecareOn) {
            // all close
            holderFrame.em_recommended.updateSelectedState(false)
            holderFrame.em_outdoor.updateSelectedState(false)
            holderFrame.em_sleeping.updateSelectedState(false)
            return
        }

        // Exactly one mode ends up selected for a known value; a value matching none of the three
        // clears all of them.
        if (modelValue == EyecareModelType.RECOMMENDED) {
            // 当前选择了推荐模式
            holderFrame.em_recommended.updateSelectedState(true)
            holderFrame.em_outdoor.updateSelectedState(false)
            holderFrame.em_sleeping.updateSelectedState(false)
        } else if (modelValue == EyecareModelType.OUTDOOR) {
            // 当前选择了户外模式
            holderFrame.em_recommended.updateSelectedState(false)
            holderFrame.em_outdoor.updateSelectedState(true)
            holderFrame.em_sleeping.updateSelectedState(false)
        } else if (modelValue == EyecareModelType.SLEEPING) {
            // 当前选择了助眠模式
            holderFrame.em_recommended.updateSelectedState(false)
            holderFrame.em_outdoor.updateSelectedState(false)
            holderFrame.em_sleeping.updateSelectedState(true)
        } else {
            // 当前所有模式选择失败
            holderFrame.em_recommended.updateSelectedState(false)
            holderFrame.em_outdoor.updateSelectedState(false)
            holderFrame.em_sleeping.updateSelectedState(false)
        }
        // The value is stored even when it matched no mode, and initState later passes the stored
        // value back here, so such a value keeps every mode unselected after reload.
        PreferenceHelper.getPrefs("Cocos2dxPrefsFile").putInt("PC_EyecareModel", modelValue)
    }

    // The new master state is the inverse of the current selection, and it enables or disables the
    // three mode items. Turning on always resets to the recommended mode, replacing an earlier
    // outdoor or sleeping choice.
    private fun eyecareSwitch() {
        val isEyecareOn =  !holderFrame.cb_eyecare.isSelected
        holderFrame.cb_eyecare.isSelected = isEyecareOn

        holderFrame.em_recommended.updateEnabledState(isEyecareOn)
        holderFrame.em_outdoor.updateEnabledState(isEyecareOn)
        holderFrame.em_sleeping.updateEnabledState(isEyecareOn)

        if (isEyecareOn) {
            // Checked before changeEyecareModel marks recommended as selected; after that call the
            // toast could not tell whether it was already on.
            if (!holderFrame.em_recommended.modelSelected) { // 防止重复提示
                ToastUtil.showToastShort("默认模式已打开，退出家长中心即可查看护眼效果")
            }
            PreferenceHelper.getPrefs("Cocos2dxPrefsFile").putBoolean("PC_Eyecarerest", true)
            changeEyecareModel(true, EyecareModelType.RECOMMENDED)
        } else {
            // close
            PreferenceHelper.getPrefs("Cocos2dxPrefsFile").putBoolean("PC_Eyecarerest", false)
            // The mode argument has no effect here because changeEyecareModel returns early when
            // eye care is off.
            changeEyecareModel(false, EyecareModelType.RECOMMENDED)
        }
    }

    // Wires every control. The mode items only act when their own enabled state says eye care is
    // on, otherwise they ask the user to turn it on.
    private fun initOnClick() {
        holderFrame.cb_eyecare.setOnClickListener { eyecareSwitch() }
        // 推荐模式
        holderFrame.em_recommended.setOnClickListener {
            // 推荐模式点击
            if (holderFrame.em_recommended.isEyecareEnabled) {
                if (!holderFrame.em_recommended.modelSelected) { // 防止重复提示
                    ToastUtil.showToastShort("推荐模式已打开，退出家长中心即可查看护眼效果")
                }
                changeEyecareModel(true, EyecareModelType.RECOMMENDED)
            } else {
                ToastUtil.showToastShort("请打开护眼模式")
            }
        }
        // 户外模式
        holderFrame.em_outdoor.setOnClickListener {
            // 户外模式点击
            if (holderFrame.em_outdoor.isEyecareEnabled) {
                // Outdoor mode also needs an activity and a true result from
                // LoginManager.eyecareModelToLogin; if either fails the mode is not changed and a
                // login prompt is shown.
                val lifecycleActivity = getLifecycleActivity()
                if (lifecycleActivity != null && LoginManager.eyecareModelToLogin(lifecycleActivity)) {
                    if (!holderFrame.em_outdoor.modelSelected) { // 防止重复提示
                        ToastUtil.showToastShort("户外模式已打开，退出家长中心即可查看护眼效果")
                    }
                    changeEyecareModel(true, EyecareModelType.OUTDOOR)
                } else {
                    ToastUtil.showToastShort("使用该模式请先登录")
                }
            } else {
                ToastUtil.showToastShort("请打开护眼模式")
            }
        }
        // 助眠模式
        holderFrame.em_sleeping.setOnClickListener {
            // 助眠模式点击
            if (holderFrame.em_sleeping.isEyecareEnabled) {
                val lifecycleActivity = getLifecycleActivity()
                // Same activity and login gate as outdoor mode.
                if (lifecycleActivity != null && LoginManager.eyecareModelToLogin(lifecycleActivity)) {
                    if (!holderFrame.em_sleeping.modelSelected) { // 防止重复提示
                        ToastUtil.showToastShort("助眠模式已打开，退出家长中心即可查看护眼效果")
                    }
                    changeEyecareModel(true, EyecareModelType.SLEEPING)
                } else {
                    ToastUtil.showToastShort("使用该模式请先登录")
                }
            } else {
                ToastUtil.showToastShort("请打开护眼模式")
            }
        }
        holderFrame.cb_nightRest?.setOnClickListener {
            nightRestSwitch()
        }
        holderFrame.cb_babyAlarm?.setOnClickListener {
            babyAlarmSwitch()
        }
        holderFrame.tv_sleeptime?.setOnClickListener {
            showSleepTimePop()
        }
        holderFrame.tv_waketime?.setOnClickListener {
            showWakeTimePop()
        }
        holderFrame.tv_brushtime?.setOnClickListener {
            showBrushTimePop()
        }
        holderFrame.tv_eattime?.setOnClickListener {
            showEatTimePop()
        }
        holderFrame.tv_noontime?.setOnClickListener {
            showNoonTimePop()
        }
    }

    // Rebuilds the whole screen from stored values; it is called from initViews, onResume and both
    // RxBus subscriptions, so it must tolerate running repeatedly.
    private fun initState() {
        //夜间休息
        val isNightRestOn = PCKeyChainUtils.getValues("PC_NightRest", "1") == "1"
        holderFrame.cb_nightRest?.isSelected = isNightRestOn
        nightRestCheck(isNightRestOn)
        //宝宝闹钟
        val babyAlarmOn = PCKeyChainUtils.getValues("PC_BabyAlarm", "0") == "1"
        holderFrame.cb_babyAlarm?.isSelected = babyAlarmOn
        babyAlarmCheck(babyAlarmOn)
        //时间段
        holderFrame.tv_sleeptime?.text = RestTimeHelper.getSleepTime()
        holderFrame.tv_waketime?.text = RestTimeHelper.getWakeUpTime()
        holderFrame.tv_brushtime?.text = RestTimeHelper.getBrushTeethTime()
        holderFrame.tv_eattime?.text = RestTimeHelper.getHaveMealTime()
        holderFrame.tv_noontime?.text = RestTimeHelper.getLunchBreakTime()
        // Logged-in users see the plain tip; others see a tip whose leading label is colored red.
        if (LoginManager.isLogin()) {
            holderFrame.tv_babyAlarm_Tip?.text = "（奇奇提醒还在玩应用的宝宝，按时吃饭/午休/刷牙）"
        } else {
            val s = "（注册用户专享：帮您提醒在玩应用的宝宝按时吃饭/午休/刷牙）"
            val builder = SpannableStringBuilder(s)
            val foregroundColorSpan = ForegroundColorSpan(holderFrame.resources.getColor(R.color.color_red))
            // The span runs from index 1 up to index 8, exclusive: index 0 is the opening
            // full-width parenthesis, so indexes 1 to 7 cover the six-character label and the
            // full-width colon after it.
            builder.setSpan(foregroundColorSpan, 1, 8, 33)
            holderFrame.tv_babyAlarm_Tip?.text = builder
        }
        //护眼模式（需要根据关闭时的状态来显示一下）
        val isEyecareOn = PreferenceHelper.getPrefs("Cocos2dxPrefsFile").getBoolean("PC_Eyecarerest", false)
        holderFrame.cb_eyecare.isSelected = isEyecareOn
        holderFrame.em_recommended.updateEnabledState(isEyecareOn)
        holderFrame.em_outdoor.updateEnabledState(isEyecareOn)
        holderFrame.em_sleeping.updateEnabledState(isEyecareOn)
        if (isEyecareOn) {
            val curModelValue = PreferenceHelper.getPrefs("Cocos2dxPrefsFile").getInt("PC_EyecareModel", EyecareModelType.RECOMMENDED)
            // When logged out the stored mode is ignored, and changeEyecareModel also writes
            // RECOMMENDED back, overwriting a stored outdoor or sleeping mode.
            if (!AccountManager.get().isLogin) { // 未登录 - 护眼模式改为推荐模式
                changeEyecareModel(isEyecareOn, EyecareModelType.RECOMMENDED)
            } else {
                changeEyecareModel(isEyecareOn, curModelValue)
            }
        } else {
            changeEyecareModel(isEyecareOn, EyecareModelType.RECOMMENDED)
        }
    }

    // Enables or disables the night rest labels and both time fields together with the night rest
    // switch.
    private fun nightRestCheck(isChecked: Boolean) {
        if (isChecked) {
            holderFrame.tv_rest_describe.isEnabled = true
            holderFrame.tv_rest_uptime.isEnabled = true
            holderFrame.tv_waketime.isEnabled = true
            holderFrame.tv_sleeptime.isEnabled = true
        } else {
            holderFrame.tv_rest_describe.isEnabled = false
            holderFrame.tv_rest_uptime.isEnabled = false
            holderFrame.tv_waketime.isEnabled = false
            holderFrame.tv_sleeptime.isEnabled = false
        }
    }

    // Flips night rest with no login check, stores "1" or "0", commits with setUpdateValues and
    // marks the data changed so onPause syncs it to the account.
    private fun nightRestSwitch() {
        val isSelect = !holderFrame.cb_nightRest.isSelected
        holderFrame.cb_nightRest.isSelected = isSelect
        nightRestCheck(isSelect)
        if (isSelect) {
            PCKeyChainUtils.setKeyData("PC_NightRest", "1")
            ToastUtil.showToastShort("夜间休息已开启")
        } else {
            PCKeyChainUtils.setKeyData("PC_NightRest", "0")
            ToastUtil.showToastShort("夜间休息已关闭")
        }
        PCKeyChainUtils.setUpdateValues()

        isChanageData = true
    }

    // Stores the baby alarm flag as "1" or "0" and commits the keychain values.
    private fun setBabyAlarmKey(flag: Boolean) {
        if (flag) {
            PCKeyChainUtils.setKeyData("PC_BabyAlarm", "1")
        } else {
            PCKeyChainUtils.setKeyData("PC_BabyAlarm", "0")
        }
        PCKeyChainUtils.setUpdateValues()
    }

    // Stores the sitting tip flag as "1" or "0" and commits the keychain values.
    private fun setSittingKey(flag: Boolean) {
        if (flag) {
            PCKeyChainUtils.setKeyData("PC_SittingTip", "1")
        } else {
            PCKeyChainUtils.setKeyData("PC_SittingTip", "0")
        }
        PCKeyChainUtils.setUpdateValues()
    }

    // Opens a time picker preset with the current brush time; the third constructor argument is
    // the field's bottom plus its height.
    private fun showBrushTimePop() {
        val lunchTips = holderFrame.tv_noontime?.bottom ?: 0
        val brush_TEETH_TIME = RestTimeHelper.BRUSH_TEETH_TIME
        val popup = TimePopupWindow(requireActivity(), brush_TEETH_TIME, holderFrame.tv_brushtime.bottom + holderFrame.tv_brushtime.height, holderFrame.tv_brushtime.text.toString())
        popup.setTimeSelectListener(object : TimeSelectListener {
            override fun selectTime(values: String) {
                // A time already used by the meal or lunch alarm is refused with a toast, and the
                // popup stays open, so the three baby alarm times remain distinct.
                if (values == holderFrame.tv_eattime?.text || values == holderFrame.tv_noontime?.text) {
                    ToastUtil.showToastShort("闹钟时间设置重复，请检查你的闹钟时间")
                    return
                }
                holderFrame.tv_brushtime?.text = values
                RestTimeHelper.setBrushTeethTime(values)
                PCKeyChainUtils.setUpdateValues()
                // The popup closes only after the new time is shown, saved through RestTimeHelper
                // and committed.
                popup.dismiss()
            }
        })
        popup.showAsDropDown(holderFrame.tv_brushtime)
        popup.update()
    }

    private fun showEatTimePop() {
        val lunchTips = holderFrame.tv_noontime?.bottom ?: 0
        val have_MEAL_TIME = RestTimeHelper.HAVE_MEAL_TIME
        val popup = TimePopupWindow(requireActivity(), have_MEAL_TIME, holderFrame.tv_eattime.bottom + holderFrame.tv_eattime.height , holderFrame.tv_eattime.text.toString())
        popup.setTimeSelectListener(object : TimeSelectListener {
            override fun selectTime(values: String) {
                // Same duplicate rule, checked against the brush and lunch times.
                if (values == holderFrame.tv_brushtime?.text || values == holderFrame.tv_noontime?.text) {
                    ToastUtil.showToastShort("闹钟时间设置重复，请检查你的闹钟时间")
                    return
                }
                holderFrame.tv_eattime?.text = values
                RestTimeHelper.setHaveMealTime(values)
                PCKeyChainUtils.setUpdateValues()
                popup.dismiss()
            }
        })
        popup.showAsDropDown(holderFrame.tv_eattime)
        popup.update()
    }

    private fun showNoonTimePop() {
        val lunchTips = holderFrame.tv_noontime?.bottom ?: 0
        val lunch_BREAK_TIME = RestTimeHelper.LUNCH_BREAK_TIME
        val popup = TimePopupWindow(requireActivity(), lunch_BREAK_TIME, holderFrame.tv_noontime.bottom + holderFrame.tv_noontime.height, holderFrame.tv_noontime.text.toString())
        popup.setTimeSelectListener(object : TimeSelectListener {
            override fun selectTime(values: String) {
                // Same duplicate rule, checked against the brush and meal times.
                if (values == holderFrame.tv_brushtime?.text || values == holderFrame.tv_eattime?.text) {
                    ToastUtil.showToastShort("闹钟时间设置重复，请检查你的闹钟时间")
                    return
                }
                holderFrame.tv_noontime?.text = values
                RestTimeHelper.setLunchBreakTime(values)
                PCKeyChainUtils.setUpdateValues()
                popup.dismiss()
            }
        })
        // Shown 2 dp higher than the field's bottom, unlike the brush and meal popups, which use
        // no offset.
        popup.showAsDropDown(holderFrame.tv_noontime, 0, UIUtil.dip2Px(-2))
        popup.update()
    }

    // Sleep time has no duplicate check. The popup is shown before its listener is attached, and
    // its position argument comes from the wake time field's bottom.
    private fun showSleepTimePop() {
        val sleep_TIME = RestTimeHelper.SLEEP_TIME
        val popup = TimePopupWindow(requireActivity(), sleep_TIME, holderFrame.tv_waketime.bottom, holderFrame.tv_sleeptime.text.toString())
        popup.showAsDropDown(holderFrame.tv_sleeptime, 0, UIUtil.dip2Px(2))
        popup.setTimeSelectListener(object : TimeSelectListener {
            override fun selectTime(values: String) {
                holderFrame.tv_sleeptime?.text = values
                RestTimeHelper.setSleepTime(values)
                PCKeyChainUtils.setUpdateValues()

                // Reports the chosen sleep time to the analytics manager, then marks the data
                // changed for onPause.
                AiolosAnalysisManager.getInstance().setCS("nst", values)
                popup.dismiss()
                isChanageData = true
            }
        })
        popup.update()
    }

    private fun showWakeTimePop() {
        val weakup_TIME = RestTimeHelper.WEAKUP_TIME
        // Wake time picker, built and handled like the sleep time picker but reporting under its
        // own analytics key.
        val popup = TimePopupWindow(requireActivity(), weakup_TIME, holderFrame.tv_waketime.bottom, holderFrame.tv_waketime.text.toString())
        popup.showAsDropDown(holderFrame.tv_waketime, 0, UIUtil.dip2Px(2))
        popup.setTimeSelectListener(object : TimeSelectListener{
            override fun selectTime(values: String) {
                holderFrame.tv_waketime?.text = values
                RestTimeHelper.setWakeUpTime(values)
                PCKeyChainUtils.setUpdateValues()

                AiolosAnalysisManager.getInstance().setCS("net", values)
                popup.dismiss()
                isChanageData = true
            }
        })
        popup.update()
    }

    // State is loaded before listeners are attached.
    override fun initViews() {
        initState()
        initOnClick()
    }

    // Both RxBus subscriptions are registered before the layout is set, and each reloads the
    // screen when its event arrives.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        responeUserTimeInfo = RxBus.get().register(AccountConstants.USER_TIME_UPDATE, Boolean::class.java)
        responeUserTimeInfo?.subscribe(Consumer { flag -> 
            AppLogger.log("======RestTipFragment====收到服务端更新用户时长消息")
            // Only a true flag triggers a reload; a false update is ignored.
            if (flag) {
                initState()
            }
        })
        loginObservable = RxBus.get().register(AccountRxBusEventConstant.ACCOUNT_LOGIN, String::class.java)
        loginObservable?.subscribe(Consumer {
            AppLogger.log("======TimeConventionFragment====收到登录消息$it")
            initState()
        })
        setContentView(R.layout.fragment_resttip)
        initializationData()
    }

    // Unregisters each RxBus stream under the same tag it was registered with, so events stop
    // reaching this fragment after it is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        responeUserTimeInfo?.let { RxBus.get().unregister(AccountConstants.USER_TIME_UPDATE, it) }
        loginObservable?.let { RxBus.get().unregister(AccountRxBusEventConstant.ACCOUNT_LOGIN, it) }
    }

    // If night rest changed since the last resume, copies the current sleep and wake times and the
    // switch state (1 on, 0 off) into the account's user time info. A new AccountUserTimeInfoBean
    // is created when none exists yet.
    override fun onPause() {
        super.onPause()
        if (isChanageData) {
            val sleepTime = RestTimeHelper.getSleepTime()
            val wakeUpTime = RestTimeHelper.getWakeUpTime()
            val extendInfo = AccountUserExtendInfoUtil.get()
            var userTimeInfo = extendInfo.getUserTimeInfo()
            if (userTimeInfo == null) {
                userTimeInfo = AccountUserTimeInfoBean()
            }
            userTimeInfo.restReminderData.night.sleepTime = sleepTime
            userTimeInfo.restReminderData.night.getUpTime = wakeUpTime
            if (holderFrame.cb_nightRest.isSelected) {
                userTimeInfo.restReminderData.night.status = 1
            } else {
                userTimeInfo.restReminderData.night.status = 0
            }
            AccountUserExtendInfoUtil.get().saveUserTimeInfo(userTimeInfo)
        }
    }

    // Reloads stored state and clears the change flag, so onPause only saves edits made while this
    // screen was visible.
    override fun onResume() {
        super.onResume()
        initState()
        isChanageData = false
    }

}
