/*
 * Success listener attached in UpdateManager.request that routes the first AppUpdateInfo. An
 * available update is cached on UpdateManager and, if Play allows either update type, handed to
 * requestUpdateType. Otherwise, an update that has already downloaded is installed at once through
 * the immediate flow.
 */
package com.jalnoren.plugin.googleupdate.common

import com.jalnoren.utils.ActivityManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.ralbetec.android.base.util.L

/**
 * Description:处理 AppUpdateInfo 回调，判断是否有可用更新
 *
 * 触发路径：
 * - 有可用更新且允许 IMMEDIATE/FLEXIBLE → 转交 [UpdateManager.requestUpdateType] 检查条件
 * - 已有下载完成的更新 → 直接拉起更新流程
 * - 有可用更新但类型不允许 → 仅打印日志
 */
internal val UpdateAvailabilityHandler = { appUpdateInfo: AppUpdateInfo ->
	val isAppUpdate =
		appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
	L.i("PluginGoogleUpdate", "updateAvailability:$isAppUpdate")
	if (isAppUpdate) {
		// Caching here is what lets requestUpdateType, isUpdate and showUpdateView get past their
		// null-info and zero-version checks.
		UpdateManager.mAppUpdateInfo = appUpdateInfo
		UpdateManager.appUpdateVersionCode = appUpdateInfo.availableVersionCode()

		if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) && !appUpdateInfo.isUpdateTypeAllowed(
				AppUpdateType.FLEXIBLE
			)
		) {
			L.i("PluginGoogleUpdate", "sdk don`t allow update")
		} else {
			UpdateManager.requestUpdateType()
		}
	} else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
		L.e("PluginGoogleUpdate", "DOWNLOADED")
		// This branch runs only when no new update is available, so this install does not go
		// through the config checks or the daily limit.
		UpdateManager.mAppUpdateManager.startUpdateFlowForResult(
			appUpdateInfo,
			AppUpdateType.IMMEDIATE,
			ActivityManager.getDefault().getMainActivity(),
			UpdateManager.REQUEST_GOOGLE_UPDATE
		)
	}
}
