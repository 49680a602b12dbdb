/*
 * Returns the list of community items held in a map entry, ignoring its Int key, as a function
 * value.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem

private object CommunityEntryValues : (Map.Entry<Int, List<ColorCommunityItem>>) -> List<ColorCommunityItem> {
    override fun invoke(it: Map.Entry<Int, List<ColorCommunityItem>>): List<ColorCommunityItem> {
        return it.value
    }

}
