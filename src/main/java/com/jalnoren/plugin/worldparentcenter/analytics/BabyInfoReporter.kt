package com.jalnoren.plugin.worldparentcenter.analytics

import com.jalnoren.analytics.point.AiolosEvent
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager

/**
 * 家长中心账号、账号管理与宝宝资料页的统计上报
 */
object BabyInfoReporter {

    private const val ACCOUNT_MANAGER = "账号管理"

    /**
     * 宝宝资料事件（与宝宝信息弹窗同一事件：生日、性别）
     */
    private const val BABY_INFO_EVENT = "BCDB49A84BEDFFE1C70CF4742A22C117"

    /**
     * 账号页点击“账号管理”
     */
    fun reportAccountManagerClick() {
        AiolosAnalysisManager.getInstance().recordEvent(AiolosEvent.PARENT_TAB_CLICK, ACCOUNT_MANAGER)
    }

    /**
     * 账号管理页内的操作，例如“修改密码”“退出登录”
     */
    fun reportEvent(action: String) {
        AiolosAnalysisManager.getInstance().recordEvent(AiolosEvent.PARENT_TAB_CLICK, ACCOUNT_MANAGER, action)
    }

    /**
     * 进入账号管理页
     */
    fun reportPageEnter() {
        AiolosAnalysisManager.getInstance().viewActivating("家长中心", ACCOUNT_MANAGER)
    }

    /**
     * 宝宝资料保存后的性别与生日（未填写时为“空”）
     */
    fun reportBabyInfo(sex: String, birthday: String) {
        UmengAnalysisManager.getInstance().recordEvent(BABY_INFO_EVENT, "性别", sex)
        UmengAnalysisManager.getInstance().recordEvent(BABY_INFO_EVENT, "生日", birthday)
    }
}
