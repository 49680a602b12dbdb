/*
 * Lets callers switch the home background by type or position id, and resume it.
 */
package com.ralbetec.jalnoren.world.interfaces

/**
 * description: 控制首页背景模块
 */
interface IHomeBackgroundControl {
    fun switchType(type : Int)
    fun switchPositionId(id : String?)
    fun onResume()
}
