package com.jalnoren.ralbetec.jalnoren.color.data.item

/**
 * 简笔画自由创作的作品
 * @param themeId 主题id
 * @param updateTime 时间戳
 * @param creationPath 作品路径
 * @param itemWidth item的宽
 * @param itemHeight item的高
 */
data class DrawCreationItem(val categoryId: Int,
                            val themeId: String,
                            val drawId: String,
                            val creationPath: String,
                            val itemWidth: Int,
                            val itemHeight: Int,
                            val updateTime: Long,
                            val isCreationType: Boolean = true,
                            val photoFramePath: String? = null)
