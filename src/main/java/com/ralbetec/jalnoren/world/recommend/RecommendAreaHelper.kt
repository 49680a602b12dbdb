/*
 * Picks up to five recommended sub-packages for the home slots and keeps the choice and
 * per-package show counts in SP storage across runs. collectAllClassify first records every home
 * package key and the keys of area-filtered classifies. Both public entry points then run
 * updateDisplayData, which clears slots whose package fails the checks and refills empty slots
 * through getNextKey. getNextKey prefers the least-shown candidates and applies the same checks
 * plus the paid-package cap. If collectAllClassify has not filled homeAllKeyList, isDisplayEnable
 * rejects every key, so all slots stay empty.
 */
package com.ralbetec.jalnoren.world.recommend

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.gamecore.WorldGameManager
import com.jalnoren.gamecore.bean.GameAndVideoBean
import com.jalnoren.gamecore.bean.GameClassifyBean
import com.jalnoren.gamecore.manager.WorldDataManager
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.sp.KidsSpUtil
import com.jalnoren.utils.sp.key.SpKey
import com.google.gson.reflect.TypeToken

object RecommendAreaHelper {

    /** 首页推荐展示的个数 */
    private val DISPLAY_COUNT = 5

    /** 首页所有子包 */
    private val homeAllKeyList = mutableListOf<String>()
    /** 过滤的子包Key */
    private val classifyFilterKeyList = mutableListOf<String>()

    /** 推荐子包展示次数记录 key=packageId value=展示次数 */
    private val displayCountMap by lazy {
        // Read from SP on first access; a missing or mismatched stored value becomes an empty map.
        // Later changes are written back by addDisplayCount and updateDisplayData.
        KidsSpUtil.get(
            SpKey.RecommendHomeDisplayCount,
            object : TypeToken<HashMap<String, Int>>() {}.type
        ) as? HashMap<String, Int>
            ?: hashMapOf()
    }

    /** 展示的子包Key n=0~4 value=packageId */
    private val displayKeyMap by lazy {
        // Slot index to packageId, with indices 0 until DISPLAY_COUNT; an absent or empty entry
        // marks a free slot.
        KidsSpUtil.get(
            SpKey.RecommendHomeDisplayKey,
            object : TypeToken<HashMap<Int, String>>() {}.type
        ) as? HashMap<Int, String>
            ?: hashMapOf()
    }

    /** 展示的子包信息缓存 */
    private val cacheGameInfoList = mutableListOf<GameAndVideoBean>()

    /**
     * 增加子包展示次数
     */
    private fun addDisplayCount(packageId: String) {
        // An unseen package starts at 1 and a count of 3 becomes 4; the map is saved on every
        // call.
        val value = displayCountMap[packageId]
        if (value == null) {
            displayCountMap[packageId] = 1
        } else {
            displayCountMap[packageId] = value + 1
        }
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "子包展示次数增加：$packageId")
        KidsSpUtil.set(SpKey.RecommendHomeDisplayCount, displayCountMap)
    }

    /**
     * 选择适合的推荐包名
     *
     * @param keyList 算法接口全量包数据
     * @param currentDisplayList 本轮已选包数据
     * @return 返回查找到的包名
     */
    private fun getNextKey(
        keyList: List<String>,
        currentDisplayList: List<String>?,
        needPayLimit: Boolean
    ): String? {
        if (keyList.isEmpty()) {
            return null
        }
        val keyListNew: MutableList<String> = mutableListOf()
        // Sorting a copy leaves the caller's list untouched.
        keyList.map { keyListNew.add(it) }
        // sortBy is stable, so packages with equal counts keep keyList order and never-shown ones
        // count as 0; for counts a=2, b=0, c=1 the order is b, c, a.
        keyListNew.sortBy { displayCountMap[it] ?: 0 }
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "根据展示次数排序：${KidsGsonUtil.toJsonInLog(keyListNew)}")
        keyListNew.forEach { key ->
            if (currentDisplayList?.contains(key) == true) {
                return@forEach
            }
            if (!isDisplayEnable(key)) {
                return@forEach
            }
            if (needPayLimit) {
                if (isFilterByPay(currentDisplayList, key)) {
                    return@forEach
                }
            }
            // A non-local return from the inline forEach, so the first least-shown key passing
            // every check wins.
            return key
        }
        return null
    }

    /**
     * 过滤指定子包
     */
    private fun isDisplayEnable(key: String): Boolean {
        // Checks run in this order and the first failure decides; an empty homeAllKeyList rejects
        // every key.
        if (TextUtils.isEmpty(key)) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:$key,id=空")
            return false
        }
        if (!homeAllKeyList.contains(key)) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:$key,首页无数据")
            return false
        }
        if (WorldDataManager.getInstance().isPackageHidden(key)) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:$key,子包库已下架")
            return false
        }
        if (classifyFilterKeyList.contains(key)) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:$key,区域过滤")
            return false
        }
        if (WorldDataManager.getInstance().isGlobalConfigNoUpdate(key)
            || WorldDataManager.getInstance().isGlobalConfigHidden(key)
        ) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:$key,内部子包下架配置")
            return false
        }
        val gameInfo = WorldDataManager.getInstance().getGameInfo(key, false)
        if (gameInfo == null) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:$key,无子包信息")
            return false
        }
        if (gameInfo.isDefault()) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:$key,默认子包")
            return false
        }
        return true
    }

    /**
     * 过滤过多付费子包
     */
    private fun isFilterByPay(currentDisplayList: List<String>?, key: String): Boolean {
        // The cap applies only when packageFilter is 1 and the candidate is not free; with no
        // config every key passes.
        val algorithmConfigBean = ConfigInitHelper.getInstance().algorithmConfigBean
        if (algorithmConfigBean == null) {
            return false
        }
        if (algorithmConfigBean.packageFilter != 1) {
            return false
        }
        val gameInfo: GameAndVideoBean = WorldDataManager.getInstance().getGameInfo(key, false)
        if (WorldGameManager.isFree(gameInfo)) {
            return false
        }
        // A cap of 0 rejects any paid candidate.
        if (algorithmConfigBean.payPackageNum == 0) {
            return true
        }
        // With no current list, a paid candidate is allowed.
        if (currentDisplayList == null) {
            return false
        }
        // Starts at 1 to count the candidate itself; each paid package already chosen adds one,
        // and packages without game info are skipped. With payPackageNum=2 and two paid packages
        // chosen, count goes to 2 then 3, which exceeds the cap and rejects; with one, it stops at
        // 2 and passes.
        var count = 1
        for (packageId in currentDisplayList) {
            val gameInfo: GameAndVideoBean = WorldDataManager.getInstance().getGameInfo(packageId, false) ?: continue
            if (!WorldGameManager.isFree(gameInfo)) {
                ++count
                if (count > algorithmConfigBean.payPackageNum) {
                    KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:$key,当前付费数量已达上限")
                    return true
                }
            }
        }
        return false
    }

    /**
     * 更新展示列表
     *
     * @param keyList          算法接口全量包数据
     * @param needFillUp       是否需要补充Key
     */
    private fun updateDisplayData(keyList: List<String>, needFillUp: Boolean): Boolean {
        val time1 = System.currentTimeMillis()
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "更新展示列表开始")
        var isChange = false
        val currentDisplayList = mutableListOf<String>()
        // Clears slots whose package no longer qualifies; an empty slot also counts as a change,
        // so a first run always marks the data changed. With needFillUp every validateKey is null,
        // so all slots are dropped and refilled.
        for (n in 0 until DISPLAY_COUNT) {
            //需要验证的子包key
            var validateKey: String? = if (needFillUp) null else displayKeyMap[n]
            //当前已选子包key
            currentDisplayList.clear()
            // Only the other slots form the paid-count context, so a slot is not counted against
            // itself. Slots removed earlier in this loop are already gone from the map.
            for (m in 0 until DISPLAY_COUNT) {
                if (m == n) {
                    continue
                }
                val displayKey = displayKeyMap[m]
                if (displayKey != null && !TextUtils.isEmpty(displayKey)) {
                    currentDisplayList.add(displayKey)
                }
            }
            //验证子包
            if (TextUtils.isEmpty(validateKey)
                || !keyList.contains(validateKey)
                || !isDisplayEnable(validateKey!!)
                || isFilterByPay(currentDisplayList, validateKey)
            ) {
                displayKeyMap.remove(n)
                KidsLogUtil.d(KidsLogTag.RECOMMEND, "首页位置移除：$n")
                isChange = true
            }
        }

        // Passing the current slot values keeps a package out of two slots. When no candidate
        // qualifies, the slot stays empty and fewer than five packages are shown.
        for (n in 0 until DISPLAY_COUNT) {
            if (TextUtils.isEmpty(displayKeyMap[n])) {
                val displayKey = getNextKey(keyList, ArrayList(displayKeyMap.values), true)
                KidsLogUtil.d(KidsLogTag.RECOMMEND, "获取到可展示子包：$displayKey")
                if (displayKey != null) {
                    displayKeyMap[n] = displayKey
                    // A package's count rises each time it fills a slot, which pushes it behind
                    // less-shown keys in later getNextKey calls.
                    addDisplayCount(displayKey)
                    KidsLogUtil.d(KidsLogTag.RECOMMEND, "首页位置补充：$n-$displayKey")
                }
            }
        }
        // The cache is rebuilt when slots changed or on first use, in slot order, skipping empty
        // slots and packages without game info. Slot data is saved only when something changed.
        if (isChange || cacheGameInfoList.isEmpty()) {
            cacheGameInfoList.clear()
            for (n in 0 until DISPLAY_COUNT) {
                val displayKey = displayKeyMap[n]
                if (TextUtils.isEmpty(displayKey)) {
                    continue
                }
                val gameInfo = WorldDataManager.getInstance().getGameInfo(displayKey, false)
                gameInfo?.let {
                    cacheGameInfoList.add(it)
                }
            }
            if (isChange) {
                KidsSpUtil.set(SpKey.RecommendHomeDisplayCount, displayCountMap)
                KidsSpUtil.set(SpKey.RecommendHomeDisplayKey, displayKeyMap)
            }
        }
        val time2 = System.currentTimeMillis()
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "更新展示列表完成，变化=$isChange  耗时:${time2 - time1}")
        return isChange
    }

    /**
     * 收集地图区域内子包信息
     *
     * @param bases 已有的分类数据
     */
    fun collectAllClassify(bases: List<GameClassifyBean>?) {
        // Returns before clearing, so on low-end devices the lists from an earlier call stay in
        // place.
        if (UIUtil.isLowDevice()) {
            return
        }
        classifyFilterKeyList.clear()
        homeAllKeyList.clear()
        // With null data both lists are now empty, so every key fails isDisplayEnable.
        if (bases == null) {
            return
        }
        //收集所有首页子包数据
        bases.forEach { gameClassifyBean ->
            val contents = gameClassifyBean.content
            if (contents.isNullOrEmpty()) {
                return@forEach
            }
            contents.forEach { gameAndVideoBean ->
                homeAllKeyList.add(gameAndVideoBean.ident)
            }
        }

        //判断区域过滤
        val algorithmConfigBean = ConfigInitHelper.getInstance().algorithmConfigBean ?: return
        val filter = algorithmConfigBean.areaFilterID
        if (TextUtils.isEmpty(filter)) {
            return
        }
        // areaFilterID is a comma-separated list of classify ids, and trailing empty parts are
        // dropped: "12,34," gives 12 and 34. Recommend classifies are never area-filtered.
        filter!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach { filterId ->
            bases.forEach { classify ->
                //遍历所有分类
                if (classify.isRecommend) {
                    return@forEach
                }
                if (!TextUtils.equals(classify.id, filterId)) {
                    return@forEach
                }
                val contents = classify.content ?: return@forEach
                contents.forEach {
                    if (it != null) {
                        classifyFilterKeyList.add(it.ident)
                    }
                }
            }
        }

    }

    /**
     * 获取推荐展示的子包列表
     *
     * @param keyList 算法接口全量包数据
     */
    @WorkerThread
    fun getDisplayGameList(keyList: List<String>): MutableList<GameAndVideoBean> {
        //更新展示子包数组
        updateDisplayData(keyList, false)
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "获取可展示子包列表：${KidsGsonUtil.toJsonInLog(displayKeyMap)}")
        // Returns the shared cache list itself, which later updates clear and refill in place.
        return cacheGameInfoList
    }

    /**
     * 刷新展示的子包
     */
    fun refreshDisplayData() {
        // Uses the full recommend key list and forces every slot to be chosen again.
        val keyList = RecommendManager.getAllRecommendKeyList()
        updateDisplayData(keyList, true)
    }

}
