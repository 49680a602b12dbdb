package com.jalnoren.interfaces

import android.content.Context

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider

/**
 * 通配主页底图
 */
interface IWorldHomeBackground : IARouteBaseProvider {

    /**
     * 获取通配主页底图控制
     *
     * @return IWorldHomeBackgroundControl
     */
    fun getWorldHomeBackgroundControl(context: Context, ): IWorldHomeBackgroundControl
}
