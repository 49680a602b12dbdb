package com.jalnoren.plugin.worldparentcenter.constant

/**
 * 护眼模式的取值，保存在 Cocos2dxPrefsFile 的 PC_EyecareModel 中
 */
object EyecareModelType {
    /** 推荐模式 */
    const val RECOMMENDED = 1
    /** 户外模式 */
    const val OUTDOOR = 2
    /** 助眠模式 */
    const val SLEEPING = 3
}
