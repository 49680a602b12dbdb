/*
 * Wraps a message item as a Consumer that, given the live activity, builds creation-open
 * parameters from the item's publish and paint IDs plus a fixed source label and passes them to
 * ThemeHelper.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.message

import android.app.Activity

import androidx.core.util.Consumer

import com.jalnoren.ralbetec.jalnoren.color.data.item.MessageDataItem
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation.CreationOpenParam

internal class CreationOpenConsumer<T>(
    private val item: MessageDataItem
) : Consumer<T> {

    override fun accept(activity: T) {
        // T must be an Activity, or this cast throws.
        openCreationPage(activity as Activity)
    }

    private fun openCreationPage(activity: Activity) {
        val param = CreationOpenParam.Builder()
            .withCreationId(item.publishID)
            .withThemeId(item.paintID)
            .withSource("首页-消息页")
            .build()
        ThemeHelper.openCreationPage(activity, param)
    }

}
