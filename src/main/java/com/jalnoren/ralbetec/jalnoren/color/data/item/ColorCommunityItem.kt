/*
 * Mutable record for one community artwork entry, holding the artwork's identity, image URLs and
 * size, like state, and the author's nickname and avatar. Equality and hashing are hand-written
 * over every property rather than object identity, so two instances with the same values compare
 * equal and merge in hash-based collections. All properties are var, so changing any field after
 * an instance is stored in a HashSet or used as a HashMap key changes its hash and can make it
 * unfindable.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item

import androidx.annotation.Keep

import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum

@Keep
class ColorCommunityItem {

    var creationId: String = ""//String，作品ID
    var categoryId: Int = 0//Int，分类ID
    var themeId: String = ""//String，主题ID
    var themeUrl: String = ""//String，主题预览图URL地址
    var sourceThemeUrl: String = ""//String，主题原图URL地址
    var imageWidth: Int = 0//图片宽度
    var imageHeight: Int = 0//图片高度
    var isLike: Boolean = false//boolean值，是否为喜欢状态
    var likeCount: Long = 0//Long, 喜欢数量
    var createTime: Long = 0L//创建时间
    var itemType: Int = CommunityItemType.COMMON
    var firstPositionMark: Boolean = false //第一个位置标记
    var userNickname = ""//String，用户昵称
    var userAvatar = AvatarDataEnum.A_1001//用户头像
    /**
     * Kept as text, so equality compares strings: "0" and "00" are unequal.
     */
    var score: String = "0"

    /**
     * Returns false at the first differing property; every declared property is checked, so a new
     * field must be added here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorCommunityItem) return false

        if (itemType != other.itemType) return false
        if (creationId != other.creationId) return false
        if (categoryId != other.categoryId) return false
        if (themeId != other.themeId) return false
        if (themeUrl != other.themeUrl) return false
        if (sourceThemeUrl != other.sourceThemeUrl) return false
        if (userNickname != other.userNickname) return false
        if (userAvatar != other.userAvatar) return false
        if (imageWidth != other.imageWidth) return false
        if (imageHeight != other.imageHeight) return false
        if (isLike != other.isLike) return false
        if (likeCount != other.likeCount) return false
        if (score != other.score) return false
        if (createTime != other.createTime) return false
        if (firstPositionMark != other.firstPositionMark) return false

        return true
    }

    /**
     * Polynomial hash with multiplier 31 over the same fields equals checks, so equal items share
     * a hash; Int fields are added directly and overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = 0
        result = result.times(31) + itemType
        result = result.times(31) + creationId.hashCode()
        result = result.times(31) + categoryId
        result = result.times(31) + themeId.hashCode()
        result = result.times(31) + themeUrl.hashCode()
        result = result.times(31) + sourceThemeUrl.hashCode()
        result = result.times(31) + userNickname.hashCode()
        result = result.times(31) + userAvatar.hashCode()
        result = result.times(31) + imageWidth
        result = result.times(31) + imageHeight
        result = result.times(31) + isLike.hashCode()
        result = result.times(31) + likeCount.hashCode()
        result = result.times(31) + score.hashCode()
        result = result.times(31) + createTime.hashCode()
        result = result.times(31) + firstPositionMark.hashCode()
        return result
    }
}
