/*
 * Singleton that runs Google Play in-app updates in order. request creates the AppUpdateManager,
 * registers an install-state listener and asks Play for update info, whose handler caches it and
 * calls requestUpdateType. requestUpdateType records in an UpdateDataBean whether the remote
 * config targets a newer version and demands a mandatory update. showUpdateView then picks
 * IMMEDIATE for a forced update, or FLEXIBLE at most once a day, and launches the Play flow. The
 * chosen appUpdateType is shared with onForeground and onResume, which query Play again.
 * mAppUpdateManager is lateinit and set only in request.
 */
package com.jalnoren.plugin.googleupdate.common

import com.jalnoren.analytics.point.pop.PopFrom
import com.jalnoren.analytics.point.pop.SharjahPopPoint
import com.jalnoren.plugin.googleupdate.bean.UpdateDataBean
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.KidsAppUtil
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.log.KidsLogUtil
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.config.library.BBConfig

/**
 * Description:谷歌应用内升级管理器，负责升级触发条件检查、更新信息请求、
 * 升级类型判断以及更新弹窗展示等功能。
 *
 * 升级类型：
 * - 灵活升级（AppUpdateType.FLEXIBLE）：用户可后台下载，允许继续使用 App
 * - 立即升级（AppUpdateType.IMMEDIATE）：强制阻塞式升级，必须完成后才能使用
 *
 * 触发流程：
 * 1. [request]：初始化 AppUpdateManager，检查 AppUpdateInfo
 * 2. [requestUpdateType]：判断是否满足更新条件并标记 UpdateDataBean
 * 3. [showUpdateView]：在合适时机触发 Google 官方更新弹窗
 */
object UpdateManager {

	/**
	 * Sentinel for appUpdateType meaning no flow was chosen; it differs from both AppUpdateType
	 * values.
	 */
	private const val APP_UPDATE_TYPE_NONE = -1

	internal lateinit var mAppUpdateManager: AppUpdateManager
	internal var mAppUpdateInfo: AppUpdateInfo? = null
	private lateinit var mInstallStateUpdatedListener: InstallStateUpdatedListener

	/**
	 * Last install status forwarded to AiolosHelper; it starts at 0, so a first callback with
	 * status 0 is not reported.
	 */
	private var mCurrentDownloadStatus = 0

	/** 当前升级类型，默认为无升级 */
	var appUpdateType: Int = APP_UPDATE_TYPE_NONE

	/** 当前可用的 app 版本 code */
	var appUpdateVersionCode: Int = 0

	/**
	 * Stays null until requestUpdateType builds it, and a null bean is treated as not forced.
	 */
	private var mUpdateDataBean: UpdateDataBean? = null

	/** Google 升级弹窗请求码 */
	const val REQUEST_GOOGLE_UPDATE = 9008

	private const val SP_SHOW_TIME = "plugin_google_update_show_time"

	/** 初始化完成后检测触发条件 */
	internal fun requestUpdateType() {
		// Each guard returns before the bean is built, so it leaves any earlier mUpdateDataBean
		// unchanged.
		if (BBConfig.getInstance().updateConfig == null) {
			L.d("PluginGoogleUpdate", "全局配置无更新")
			return
		}
		if (!KidsNetUtil.isConnect()) {
			return
		}
		if (mAppUpdateInfo == null) {
			L.d("PluginGoogleUpdate", "谷歌市场还没打开成功")
			return
		}
		if (appUpdateVersionCode == 0) {
			L.d("PluginGoogleUpdate", "谷歌市场还没打开成功")
			return
		}
		mUpdateDataBean = UpdateDataBean()
		if (checkUpdateConfig()) {
			mUpdateDataBean!!.setUpdate("1")
		}
		if (isForceUpdate()) {
			mUpdateDataBean!!.setForce("1")
		}
	}

	/**
	 * 灵活升级弹窗限制：每天仅展示一次
	 *
	 * @return 今日是否可展示
	 */
	private fun showAvailability(): Boolean {
		val spUtil = SpUtil.getInstance("Cocos2dxPrefsFile")
		val lastShowTime = spUtil.get(SP_SHOW_TIME, 0L)
		// The stored value is a day number from getCurrentDay: stored 19800 on day 19800 gives
		// false, and on day 19801 gives true.
		return getCurrentDay() != lastShowTime
	}

	/**
	 * 判断当前版本是否达到更新目标版本
	 *
	 * @return 存在待更新版本时返回 true
	 */
	fun checkUpdateConfig(): Boolean {
		if (!KidsNetUtil.isConnect()) {
			return false
		}
		val updateConfig = BBConfig.getInstance().updateConfig ?: return false
		// Strictly greater, so a target equal to the installed version code counts as no update.
		return updateConfig.targetUpdateVersion > KidsAppUtil.getAppVersionCode()
	}

	/**
	 * 判断是否应强制更新（ActionCode 为 MandatoryUpdate）
	 *
	 * @return 存在强制更新按钮时返回 true
	 */
	fun isForceUpdate(): Boolean {
		val updateConfig = BBConfig.getInstance().updateConfig ?: return false
		for (button in updateConfig.buttonList) {
			// Hidden buttons are skipped, so a MandatoryUpdate button with isShow 0 does not force
			// an update.
			if (button.isShow == 0) {
				continue
			}
			if (button.actionCode == "MandatoryUpdate") {
				return true
			}
		}
		return false
	}

	/**
	 * 判断是否可以触发更新：非强制灵活升级有每日限制，强制更新无限制
	 *
	 * @return true 表示可以展示更新
	 */
	fun isUpdate(): Boolean {
		L.i("PluginGoogleUpdate", "isUpdate")
		if (mAppUpdateInfo == null) {
			L.i("PluginGoogleUpdate", "data is empty${mUpdateDataBean == null} ${mAppUpdateInfo == null}")
			return false
		}
		val updateDataBean = mUpdateDataBean
		// The forced path needs both bean flags plus Play's permission for IMMEDIATE, and it
		// ignores the daily limit.
		if (updateDataBean != null &&
			updateDataBean.isUpdate &&
			updateDataBean.isForce &&
			mAppUpdateInfo!!.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
		) {
			return true
		}
		// Unlike showUpdateView, this does not call showOnce, so checking here does not use up the
		// day's flexible showing.
		return (showAvailability() && mAppUpdateInfo!!.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
	}

	/** 进入前台时尝试恢复已下载的 Google 更新 */
	fun onForeground() {
		// Runs only after showUpdateView chose FLEXIBLE; the handler installs once Play reports
		// DOWNLOADED.
		if (appUpdateType != AppUpdateType.FLEXIBLE) {
			return
		}
		mAppUpdateManager.getAppUpdateInfo()
			.addOnSuccessListener(DownloadedUpdateHandler)
	}

	/** 恢复当前正在进行的更新流程 */
	fun onResume() {
		// Runs only after an IMMEDIATE flow was chosen; the handler restarts it while Play reports
		// it in progress.
		if (appUpdateType != AppUpdateType.IMMEDIATE) {
			return
		}
		mAppUpdateManager.getAppUpdateInfo()
			.addOnSuccessListener(InProgressUpdateHandler)
	}

	/** 发起应用更新请求，注册升级监听，并初始化 AppUpdateManager */
	fun request() {
		L.i("PluginGoogleUpdate", "request")
		if (!KidsNetUtil.isConnect()) {
			return
		}
		// Each connected call creates a new manager and registers a new listener on it.
		mAppUpdateManager = AppUpdateManagerFactory.create(BBModuleManager.getContext())
		val appUpdateInfo = mAppUpdateManager.getAppUpdateInfo()
		appUpdateInfo.addOnFailureListener {
			KidsLogUtil.printStackTrace(it)
		}
		appUpdateInfo.addOnCompleteListener {
			// Reading result throws when the task failed, so the read is wrapped and only logged.
			try {
				val data = it.result
				L.i("PluginGoogleUpdate", "complete")
			} catch (e: Exception) {
				KidsLogUtil.printStackTrace(e)
			}
		}
		appUpdateInfo.addOnSuccessListener(UpdateAvailabilityHandler)
		mInstallStateUpdatedListener = InstallStateUpdatedListener {
			// Only changes are forwarded: repeated DOWNLOADING callbacks send one event, then
			// DOWNLOADED sends the next.
			if (mCurrentDownloadStatus != it.installStatus()) {
				mCurrentDownloadStatus = it.installStatus()
				AiolosHelper.sendEventByStatus(mCurrentDownloadStatus)
			}
		}
		mAppUpdateManager.registerListener(mInstallStateUpdatedListener)
	}

	/** 最终展示更新弹窗入口，满足条件时触发 Google 官方更新界面 */
	fun showUpdateView() {
		if (mAppUpdateInfo == null) {
			L.i("PluginGoogleUpdate", "data is empty${mUpdateDataBean == null} ${mAppUpdateInfo == null}")
			return
		}
		// Reset first, so a call that chooses nothing leaves NONE and onForeground and onResume
		// skip their checks.
		appUpdateType = APP_UPDATE_TYPE_NONE
		val updateDataBean = mUpdateDataBean
		if (updateDataBean != null &&
			updateDataBean.isUpdate &&
			updateDataBean.isForce &&
			mAppUpdateInfo!!.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
		) {
			appUpdateType = AppUpdateType.IMMEDIATE
		} else if (showAvailability() && mAppUpdateInfo!!.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
			appUpdateType = AppUpdateType.FLEXIBLE
			// Stores today's day number, so FLEXIBLE is not chosen again until getCurrentDay
			// changes.
			showOnce()
		}
		L.i("PluginGoogleUpdate", "current update type is $appUpdateType")
		if (appUpdateType != APP_UPDATE_TYPE_NONE) {
			AiolosHelper.sendUpdateViewExploreEvent()
			L.d("PluginGoogleUpdate", "打开更新")
			mAppUpdateManager.startUpdateFlowForResult(
				mAppUpdateInfo!!,
				appUpdateType,
				ActivityManager.getDefault().getMainActivity(),
				REQUEST_GOOGLE_UPDATE
			)
			// If startUpdateFlowForResult throws, this report is skipped and the exception leaves
			// the method.
			SharjahPopPoint(PopFrom.UpgradePop)
				.participate()
				.report()
		}
	}

	/**
	 * 获取到现在的天数
	 */
	private fun getCurrentDay(): Long {
		// Whole days since the Unix epoch, counting 86,400,000 ms per day, so 172,800,000 ms gives
		// 2; the count rolls over at UTC midnight.
		return System.currentTimeMillis() / 1000 / 60 / 60 / 24
	}

	/**
	 * 更新 SP 中展示的时间
	 */
	private fun showOnce() {
		val spUtil = SpUtil.getInstance("Cocos2dxPrefsFile")
		spUtil.set(SP_SHOW_TIME, getCurrentDay())
	}

}
