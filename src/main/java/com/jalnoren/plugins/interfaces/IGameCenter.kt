package com.jalnoren.plugins.interfaces

/**
 * Game center contract: platform id, login state, payment and goods list.
 */
interface IGameCenter {

    /**
     * 获取游戏中心平台
     *
     * @return 返回平台
     */
    fun getPlatformID():String

    /**
     * 判断是不是登录状态
     *
     * @return true 表示登录 false 表示未登录
     */
    fun isLogin():Boolean

    /**
     * 发起支付
     */
    fun checkPay(goodsId:String)

    /**
     * 拉起游戏中心
     */
    fun launch(goodsId:String)

    /**
     * 獲取支付商品列表
     */
    fun getGoodsList():String

    /**
     * 請求獲取支付商品
     */
    fun postGoodsList()
}
