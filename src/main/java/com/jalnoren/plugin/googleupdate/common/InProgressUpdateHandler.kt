/*
 * Success listener used by UpdateManager.onResume when the chosen type is IMMEDIATE: if Play
 * reports a developer-triggered update still in progress, it starts the immediate flow again on
 * the main activity so the interrupted update resumes.
 */
package com.jalnoren.plugin.googleupdate.common

import com.jalnoren.utils.ActivityManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Description:处理已中断或暂停的即时更新（立即升级），恢复继续下载
 *
 * 在 [UpdateManager.onResume] 时调用，若更新状态为进行中则恢复流程。
 */
internal val InProgressUpdateHandler = { it: AppUpdateInfo ->
	if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
		UpdateManager.mAppUpdateManager.startUpdateFlowForResult(
			it,
			AppUpdateType.IMMEDIATE,
			ActivityManager.getDefault().getMainActivity(),
			UpdateManager.REQUEST_GOOGLE_UPDATE
		)
	}
}
