/*
 * Holds one IRecommend and forwards every query to it. It starts as DefaultRecommendImpl, so calls
 * made before init() reach the default. init() prefers ApiRecommendImpl when its config is
 * enabled, then FileRecommendImpl, and otherwise installs a fresh default.
 */
package com.ralbetec.jalnoren.world.recommend

import com.jalnoren.gamecore.bean.GameClassifyBean
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem
import com.ralbetec.jalnoren.world.recommend.impl.ApiRecommendImpl
import com.ralbetec.jalnoren.world.recommend.impl.DefaultRecommendImpl
import com.ralbetec.jalnoren.world.recommend.impl.FileRecommendImpl
import com.ralbetec.jalnoren.world.service.IRecommend

/**
 * Picks the recommend source the config enables (API or file, at most one), else none.
 */
object RecommendManager {

    private var impl: IRecommend = DefaultRecommendImpl()

    fun init() {
        val api = ApiRecommendImpl()
        // The API source is checked first, so when both configs are enabled the file source is
        // never used.
        if (api.isConfigEnable) {
            impl = api
            return
        }
        val file = FileRecommendImpl()
        // Calling init() again re-reads both configs and replaces impl.
        impl = if (file.isConfigEnable) file else DefaultRecommendImpl()
    }

    fun isEnable(): Boolean = impl.isEnable

    fun getRecommendItemList(bean: GameClassifyBean?, column: Int): List<WorldClassifyColumnItem>? =
        impl.getRecommendItemList(bean, column)

    fun getAllRecommendKeyList(): List<String> = impl.allRecommendKeyList

    fun onShowTimeChange(packageName: String?) = impl.onShowTimeChange(packageName)

    fun updateServerData() = impl.updateServerData()
}
