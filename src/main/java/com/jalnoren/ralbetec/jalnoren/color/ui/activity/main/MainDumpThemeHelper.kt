/*
 * Handles a pending deep link that should open a theme from the main screen. It runs on a
 * lifecycle-bound coroutine, reads themeId, drawId and from out of the link, and finds the theme's
 * index in the given list. It then reports the push entry, scrolls the list and, after a pause,
 * opens the edit page. The last two steps happen only while the lifecycle is RESUMED.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.scheme.SchemeLinkManager
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Description: 打开推送主题
 */
class MainDumpThemeHelper {

    /**
     * A null item stops the work right away; otherwise item is only used as a gate.
     */
    fun openTheme(
        mainActivity: Activity,
        lifecycle: Lifecycle,
        item: MainClassifyItem?,
        themeBeanList: List<ColorThemeItem>,
        onScroll: (Int) -> Unit,
    ) {
        // The work starts on the Default dispatcher in the lifecycle's scope, so it is cancelled
        // when that lifecycle is destroyed.
        lifecycle.coroutineScope.launch(Dispatchers.Default) {
            item ?: return@launch
            val link = SchemeLinkManager.instance.useParsePendingLink()
            if (!link.validTemplate("jalnoren://princess/openMain")) {
                KidsLogUtil.d(KidsLogTag.DrawColor, "检查模板链接失败")
                return@launch
            }
            val themeId = try {
                link.param["themeId"] as? String ?: ""
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e)
                ""
            }
            // This is the only early exit that reports pushEnter, with false and a null id.
            if (themeId.isEmpty()) {
                AioClickPoint.pushEnter(false, null)
                KidsLogUtil.d(KidsLogTag.DrawColor, "检查链接失败，themeId为空")
                return@launch
            }
            val drawId = try {
                link.param["drawId"] as? String ?: ""
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e)
                ""
            }
            // -1 marks "not found". For example, with theme ids [a, b, c] and themeId b, position
            // becomes 1; if ids repeat, the first match wins.
            var position = -1
            withContext(Dispatchers.Main) {
                for (index in themeBeanList.indices) {
                    if (themeBeanList[index].themeId == themeId) {
                        position = index
                        break
                    }
                }
            }
            if (position == -1) {
                KidsLogUtil.d(KidsLogTag.DrawColor, "主题定位检查失败，分类下未找到对应主题 themeId = %s", themeId)
                return@launch
            }
            // 点击滚动到列表的主题,打开编辑页
            val from = try {
                link.param["from"] as? String
            } catch (e: Exception) {
                KidsLogUtil.printStackTrace(e)
                null
            }
            // The flag is true only when from equals "本地推送"; a null or failed lookup gives false.
            AioClickPoint.pushEnter("本地推送" == from, themeId)
            // If not resumed, the scroll is skipped, but the delay and the second check still run.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                withContext(Dispatchers.Main) {
                    onScroll.invoke(position)
                }
            }
            // This gives the scroll 600 ms before the edit page opens; the state is checked again
            // because the screen may stop being resumed during the wait.
            delay(600)
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                KidsLogUtil.d(KidsLogTag.DrawColor, "打开主题 themeId = %s, drawId = %s", themeId, drawId)
                withContext(Dispatchers.Main) {
                    ThemeHelper.startThemeEdit(
                        mainActivity, EditPageOpenParam.Builder()
                            .setThemeId(themeId)
                            .setDrawId(drawId)
                            .setTab("首页")
                            .build()
                    )
                }
                // The theme id is recorded only after the edit page has been requested.
                DrawRecordManager.instance.appendPushThemeId(themeId)
            }
        }
    }

}
