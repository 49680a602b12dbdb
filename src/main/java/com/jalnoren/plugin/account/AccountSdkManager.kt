/*
 * Connects the account SDK to the app's own state. init passes null to setRetrofit, runs
 * migrateLegacyAccount, and then registers a listener that copies each login or logout into VIP
 * and ad flags, child rest-time settings, keychain values and analytics fields.
 * migrateLegacyAccount works in one of two modes. On the first run it turns the stored legacy user
 * and baby records into the new preference beans and then marks itself done. On later runs it only
 * starts an auto login for an existing user.
 */
package com.jalnoren.plugin.account

import android.text.TextUtils
import com.jalnoren.base.AppGlobal
import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.account.extend.AccountConstants
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil
import com.jalnoren.plugin.account.newaccount.pojo.AccountUserTimeInfoBean
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.RxBus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.account.base.BBAccountCenter
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.base.AppContextProvider
import com.ralbetec.android.base.util.AppLogger
import com.ralbetec.android.base.util.PreferenceHelper
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountHelper
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IAccountListener
import com.ralbetec.jalnoren.account.jalnoren.storage.DataStorage
import com.ralbetec.jalnoren.account.core.AccountConfig
import com.ralbetec.jalnoren.account.core.bean.jalnoren.BabyInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.newaccount.callback.BaseLoginCallBack
import com.ralbetec.jalnoren.newaccount.repository.LoginHelper
import java.text.SimpleDateFormat
import java.util.Date
import jonathanfinerty.once.Once
import retrofit2.Retrofit

object AccountSdkManager {

    /**
     * Calls run in a fixed order: Retrofit config first, then the migration (which may start a
     * login), then the listener. The listener is set on JalnorenAccountHelper, so later login
     * state changes go through the callbacks below.
     */
    @JvmStatic
    fun init() {

        setRetrofit(null)
        // A failed migration must not stop the listener from being registered. That includes a bad
        // JSON record, a non-numeric string passed to toInt, or a null hit by !!. The exception is
        // only printed. Once.markDone is then skipped, so the first-run migration is tried again
        // on the next init.
        try {
            migrateLegacyAccount()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        JalnorenAccountHelper.setAccountLintener(object : IAccountListener {
            override fun loginStateChange(isLoggedIn: Boolean) {
                if (isLoggedIn) {
                    JalnorenAccountManager.get().userInfo?.apply {
                        // Active VIP means a non-zero vipType and a vipExpiry other than 1. For
                        // example, vipType 2 with vipExpiry 0 sets world VIP, removes banners,
                        // closes ads and reports "pow" as "1". vipType 0 sets world VIP to false
                        // and reports "0". If userInfo is null, none of these flags change.
                        val isVip = vipType != 0
                        val isExpired = vipExpiry == 1
                        if (isVip && !isExpired) {
                            //设置成世界VIP用户
                            AppGlobal.setWorldVip(true)
                            AdManagerPao.removeAllBannerByVip()
                            AppGlobal.setCloseAdSwitch(true)
                            AiolosAnalysisManager.getInstance().setCS("pow", "1")
                        } else {
                            AppGlobal.setWorldVip(false)
                            AiolosAnalysisManager.getInstance().setCS("pow", "0")
                        }
                    }
                    //子账号登录获取儿童护眼设置
                    AccountUserExtendInfoUtil.get().saveTimeData()?.let {
                        // Runs only when saveTimeData returns a bean. Each number is stored as its
                        // string form, for example useTime 30 becomes "30". The night rest
                        // reminder status goes to the keychain key "PC_SittingTip".
                        RestTimeHelper.setTimeSetting(it.useTimeData.settingType.toString())              //限时模式开关
                        RestTimeHelper.setDailyUseTime(it.useTimeData.everyDay.useTime.toString())       //每天享受约定时间
                        RestTimeHelper.setDailyRestTime(it.useTimeData.everyDay.restTime.toString())
                        RestTimeHelper.setWeekdayUseTime(it.useTimeData.workDay.useTime.toString())      //每周周一至周五享受时间
                        RestTimeHelper.setWeekdayRestTime(it.useTimeData.workDay.restTime.toString())
                        RestTimeHelper.setWeekendUseTime(it.useTimeData.weekEnd.useTime.toString())      //每周周六周日享受时间
                        RestTimeHelper.setWeekendRestTime(it.useTimeData.weekEnd.restTime.toString())
                        PCKeyChainUtils.setKeyData("PC_SittingTip", it.restReminderData.night.status.toString())
                    }
                    //子账号登录自动存储生日
                    AccountUserExtendInfoUtil.get().saveBabyInfo()?.let {
                        // A birthday of 0 means none is set, so nothing is written. Otherwise the
                        // value is taken as seconds: it is multiplied by 1000 to get Date
                        // milliseconds, then formatted in the default time zone as an eight-digit
                        // yyyyMMdd string.
                        if(it.birthday != 0L){
                            val timeString =
                                SimpleDateFormat("yyyyMMdd").format(Date(it.birthday * 1000))
                            PCKeyChainUtils.setKeyData("PCData_Birthday", timeString)
                        }
                    }
                    //子账号登录记录uco=手机号，uct=4（默认）
                    JalnorenAccountManager.get().userInfo?.let {
                        // The phone number is reported under both "uco" and "pho", and the account
                        // type "uct" is always "4".
                        AiolosAnalysisManager.getInstance().setCS("uco", it.phone)
                        AiolosAnalysisManager.getInstance().setCS("uct", "4")
                        AiolosAnalysisManager.getInstance().setCS("pho", it.phone)
                    }

                    AiolosAnalysisManager.getInstance().setAccountId(JalnorenAccountManager.get().accountId)

                    // 登录
                    val jsonUserBeanForIPC = BBAccountCenter.getUserBeanToStringForIPC()
                    // The login analytics event needs the UserBean JSON shared for IPC. If that
                    // string is empty, loginAction is skipped, but the account id set above stays
                    // in place.
                    if (!TextUtils.isEmpty(jsonUserBeanForIPC)) {
                        val userBean = GsonUtils.fromJson(
                            jsonUserBeanForIPC, UserBean::class.java
                        )
                        AiolosAnalysisManager.getInstance().loginAction(
                            JalnorenAccountManager.get().accountId,
                            userBean.loginSignature,
                            userBean.vipType,
                            userBean.vipStartTime,
                            userBean.vipEndTime
                        )
                    }

                    AppLogger.log("====AccountSdkManager===loginStateChange===登录")
                } else {
                    // Logout undoes what the login branch set. The sitting tip and time limit mode
                    // go to "0". The "pow", "uco", "uct" and "pho" fields and the account id are
                    // set to empty strings. loginAction is then sent with empty strings and zero
                    // VIP values.
                    PCKeyChainUtils.setKeyData("PC_SittingTip", "0")
                    RestTimeHelper.setTimeSetting("0")
                    //清空vip缓存
                    AiolosAnalysisManager.getInstance().setCS("pow", "")
                    AppGlobal.cleanUnLockSwitch()
                    // Posts false under the "SHOWHIDEWRTIP" tag to RxBus subscribers.
                    RxBus.get().post("SHOWHIDEWRTIP", false)

                    AiolosAnalysisManager.getInstance().setCS("uco", "")
                    AiolosAnalysisManager.getInstance().setCS("uct", "")
                    AiolosAnalysisManager.getInstance().setCS("pho", "")

                    AiolosAnalysisManager.getInstance().setAccountId("")

                    // 退出
                    AiolosAnalysisManager.getInstance().loginAction("", "", 0, 0, 0)
                    AppLogger.log("====AccountSdkManager===loginStateChange===退出")
                }
            }

            // Uses the same VIP rule as the login branch, but reads the user bean from AccountPao
            // and only sets the world VIP flag. If there is no user bean, the account id stays "",
            // so the analytics account id is cleared.
            override fun onInitAccountData() {
                var accountId = ""
                val userBean = AccountPao.getUserBean()
                if (null != userBean) {
                    accountId = userBean.accountID.toString()
                    val isVip = userBean.vipType != 0
                    val isExpired = userBean.vipExpiry == 1
                    if (isVip && !isExpired) {
                        AppLogger.log("====AccountSdkManager===onInitAccountData===true")
                        AppGlobal.setWorldVip(true)
                    } else {
                        AppLogger.log("====AccountSdkManager===onInitAccountData===false")
                        AppGlobal.setWorldVip(false)
                    }
                }

                AiolosAnalysisManager.getInstance().setAccountId(accountId)
            }
        })
    }

    @JvmStatic
    fun migrateLegacyAccount() {
        // Once the migration tag has been recorded, this method never migrates again. It only
        // tries an auto login when a stored user bean exists. With no network it returns without
        // logging in, and the return below keeps the migration code from running.
        if (Once.beenDone(0, AccountConstants.ONCE_TAG_ACCOUNT_MIGRATE)) {
            if (AccountPao.getUserBean() != null) {
                if (!NetworkUtils.isConnected(AppContextProvider.getApp())) {
                    AppLogger.log("====AccountSdkManager====当前无网络，请检查网络设置。！")
                    return
                }
                AppLogger.log("====AccountSdkManager====执行自动登录！")
                LoginHelper.get().loginAuto(object : BaseLoginCallBack() {
                    // Both a pending account deletion and a failed auto login clear the stored
                    // user info by passing null to AccountPao.updateUserInfo, and turn world VIP
                    // off.
                    override fun accountApplyDelete(errMsg: String) {
                        logout()
                    }

                    override fun fail(error: ErrorEntity) {
                        logout()
                    }

                    override fun reLogin() {

                    }

                    // After the base success handling runs, an unpaid account loses world VIP. A
                    // paid account keeps whatever flag is already set.
                    override fun loginSuccess(userBean: UserBean) {
                        super.loginSuccess(userBean)
                        if (!AccountPao.isPaid()) {
                            AppGlobal.setWorldVip(false)
                        }
                    }

                    private fun logout() {
                        AccountPao.updateUserInfo("loginAuto_migrate", null)
                        AppGlobal.setWorldVip(false)
                    }
                })
            }
            return
        }
        // First run: legacy data has not been migrated yet.
        AppLogger.log("===AccountSdkManager===开始旧账号信息迁移逻辑====")


        //进入版本升级逻辑
        val gson = Gson()

        //获取老账号信息
        DataStorage.initData()
        // Record "0001" holds the legacy user info JSON. An empty or missing string leaves
        // userInfo null.
        val str0001 = DataStorage.readData("0001")
        var userInfo: UserInfoBean? = null
        var babyInfo: BabyInfoBean? = null
        if (!TextUtils.isEmpty(str0001)) {
            userInfo = gson.fromJson<UserInfoBean>(
                str0001,
                object : TypeToken<UserInfoBean>() {
                }.type
            )
        }
        // Baby info embedded in the user record takes priority. Record "0002" is read only when
        // there is no user record.
        if (null != userInfo) {
            babyInfo = userInfo!!.babyInfo
        } else {
            val str0002 = DataStorage.readData("0002")
            if (!TextUtils.isEmpty(str0002)) {
                babyInfo = gson.fromJson<BabyInfoBean>(
                    str0002,
                    object : TypeToken<BabyInfoBean>() {
                    }.type
                )
            }
        }

        // Logs the legacy account back in with its stored id, sign type and sign. The callback
        // only logs success, and the code below does not wait for the result.
        if (null != userInfo) {
            //通过共享登录方式登录
            LoginHelper.get().loginShareSign(
                userInfo!!.account_id, userInfo!!.account_sign_type,
                userInfo!!.account_sign, object : BaseLoginCallBack() {
                    override fun loginSuccess(userBean: UserBean?) {
                        super.loginSuccess(userBean)
                        AppLogger.log("=====AccountSdkManager=====升级自动通过共享登录成功====")
                    }
                }
            )
            //获取用户信息数据
            val time_setting = userInfo?.time_setting
            val rest_reminder = userInfo?.rest_reminder
            val useTimeInfo = AccountUserTimeInfoBean()
            // The legacy time settings are strings, and each one is converted with toInt. For
            // example, use_time "45" and rest_time "10" become 45 and 10. setting_type is read
            // with !!, so a null value throws. Each UserTime object is always created, but it is
            // filled only when the matching legacy section (everyday, weekend, workday) exists.
            // Otherwise it keeps its constructed defaults.
            if (null != time_setting) {
                useTimeInfo.useTimeData = AccountUserTimeInfoBean.UseTimeData()
                useTimeInfo.useTimeData!!.settingType =
                    userInfo!!.setting_type!!.toInt()
                useTimeInfo.useTimeData!!.workDay = AccountUserTimeInfoBean.UserTime()
                useTimeInfo.useTimeData!!.weekEnd = AccountUserTimeInfoBean.UserTime()
                useTimeInfo.useTimeData!!.everyDay = AccountUserTimeInfoBean.UserTime()
                if (null != time_setting.everyday) {
                    useTimeInfo.useTimeData!!.everyDay!!.useTime =
                        time_setting.everyday!!.use_time.toInt()
                    useTimeInfo.useTimeData!!.everyDay!!.restTime =
                        time_setting.everyday!!.rest_time.toInt()
                }
                if (null != time_setting.weekend) {
                    useTimeInfo.useTimeData!!.weekEnd!!.useTime =
                        time_setting.weekend!!.use_time.toInt()
                    useTimeInfo.useTimeData!!.weekEnd!!.restTime =
                        time_setting.weekend!!.rest_time.toInt()
                }
                if (null != time_setting.workday) {
                    useTimeInfo.useTimeData!!.workDay!!.useTime =
                        time_setting.workday!!.use_time.toInt()
                    useTimeInfo.useTimeData!!.workDay!!.restTime =
                        time_setting.workday!!.rest_time.toInt()
                }
            }
            // The night reminder object is created whenever rest_reminder exists, even without a
            // legacy night section. status is converted with toInt, while sleep and get-up times
            // are copied as they are.
            if (null != rest_reminder) {
                useTimeInfo.restReminderData = AccountUserTimeInfoBean.RestReminderDataObj()
                useTimeInfo.restReminderData!!.night =
                    AccountUserTimeInfoBean.RestReminderData()
                if (null != rest_reminder.night) {
                    useTimeInfo.restReminderData!!.night!!.status =
                        rest_reminder.night!!.status!!.toInt()
                    useTimeInfo.restReminderData!!.night!!.sleepTime =
                        rest_reminder.night!!.sleep_time
                    useTimeInfo.restReminderData!!.night!!.getUpTime =
                        rest_reminder.night!!.getup_time
                }
            }
            //保存到本地
            PreferenceHelper.getInstance(AccountConstants.SP_NAME)
                .putString(AccountConstants.KEY_USER_TIME_INFO, GsonUtils.toJson(useTimeInfo))
        }
        // Legacy baby data is merged into the baby bean returned by saveBabyInfo, or into a new
        // bean if that returns null. Only sex, nickName and birthday are overwritten, so any other
        // fields already stored are kept.
        if (null != babyInfo) {
            var babyInfoBean: ResponeAccountBabyInfoBean.AccountBabyInfoBean? =
                AccountUserExtendInfoUtil.get().saveBabyInfo()
            if (babyInfoBean == null) {
                babyInfoBean = ResponeAccountBabyInfoBean.AccountBabyInfoBean()
            }
            //更新数据
            if (null != babyInfo) {
                babyInfoBean.sex = babyInfo.sex.toInt()
                babyInfoBean.nickName = babyInfo.name
                babyInfoBean.birthday = babyInfo.birthday
            }
            PreferenceHelper.getInstance(AccountConstants.SP_NAME)
                .putString(AccountConstants.KEY_BABY_INFO, GsonUtils.toJson(babyInfoBean))
        }

        //标记旧账号数据已迁移
        Once.markDone(AccountConstants.ONCE_TAG_ACCOUNT_MIGRATE)
    }

    /**
     * Forwards the given instance to AccountConfig. init calls this with null.
     */
    fun setRetrofit(retrofit: Retrofit?) {
        AccountConfig.setRetrofit(retrofit)
    }

}
