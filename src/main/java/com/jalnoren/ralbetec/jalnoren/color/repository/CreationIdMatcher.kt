/*
 * Tests whether a community item's creation id equals the id given at construction, for matching
 * calls.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem

private class CreationIdMatcher(
    private val creationId: String
) : (ColorCommunityItem) -> Boolean {
    override fun invoke(it: ColorCommunityItem): Boolean {
        return it.creationId == creationId
    }

}
