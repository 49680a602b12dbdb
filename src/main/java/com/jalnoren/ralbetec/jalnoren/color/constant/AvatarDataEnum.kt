/*
 * Lists the avatar entries, each with an id, an asset path and a filter flag. Lookups by id fall
 * back to A_1001, and flagged entries are left out of the ordinary list.
 */
package com.jalnoren.ralbetec.jalnoren.color.constant

/**
 * 头像的数量枚举，Id连续最好，如果有头像配置修改，请在这里更新。
 */
enum class AvatarDataEnum(val id: Int, val path: String, val filter: Boolean = false) {

    A_1001(1, "avatar/avatar_0_1.webp", true),

    ;

    /**
     * 获取头像资源全路径
     */
    val assetPath: String
        get() = "file:///android_asset/$path"

    companion object {
        /**
         * 根据头像ID获取头像对象
         */
        fun getAvatarData(avatarId: Int): AvatarDataEnum {
            // An unknown id gives A_1001 rather than null.
            return entries.find { it.id == avatarId } ?: A_1001
        }

        /**
         * 获取普通头像列表
         */
        val avatarDataList: List<AvatarDataEnum> by lazy {
            entries.filter { !it.filter }
        }
    }
}
