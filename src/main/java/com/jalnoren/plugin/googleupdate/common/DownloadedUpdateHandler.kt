/*
 * Success listener used by UpdateManager.onForeground: once Play reports the update as DOWNLOADED
 * and the main activity is not finishing, it starts the IMMEDIATE flow with REQUEST_GOOGLE_UPDATE,
 * and only logs an exception thrown by that call.
 */
package com.jalnoren.plugin.googleupdate.common

import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.log.KidsLogUtil
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus

/**
 * Description:处理已下载完成的更新，拉起更新流程
 *
 * 当下载完成后，若主 Activity 未结束，立即拉起 Google 官方更新界面；
 * 抛出异常时仅打印堆栈，不影响主流程。
 */
internal val DownloadedUpdateHandler = { it: AppUpdateInfo ->
	if (it.installStatus() == InstallStatus.DOWNLOADED) {
		val activity = ActivityManager.getDefault().getMainActivity()
		if (!activity.isFinishing) {
			try {
				UpdateManager.mAppUpdateManager.startUpdateFlowForResult(
					it,
					AppUpdateType.IMMEDIATE,
					activity,
					UpdateManager.REQUEST_GOOGLE_UPDATE
				)
			} catch (e: Exception) {
				KidsLogUtil.printStackTrace(e)
			}
		}
	}
}
