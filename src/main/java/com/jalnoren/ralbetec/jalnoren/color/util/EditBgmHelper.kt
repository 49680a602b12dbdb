/*
 * Keeps the chosen background-music asset path in a lazily loaded, persisted property and resolves
 * it against the ColorBgmEnum entries. When the stored path is empty or matches no entry's
 * assetPath, reads fall back to Bgm020001 or to position 0. updateNewBgm sets the property, which
 * schedules a storage write only when the value changes, and then posts a BGM_SOUND_SWITCH event
 * with the path.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import com.jalnoren.color.bean.ColorBgmEnum
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.LazySpObservableProperty
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KProperty

object EditBgmHelper {


    /**
     * Read from KidsSpUtil under SpKeyColor.SelectBgm on first access.
     */
    private var selectBgm: String by object : LazySpObservableProperty<String>({
        KidsSpUtil.get(
            SpKeyColor.SelectBgm,
            object : TypeToken<String>() {}.type
        )
    }) {
        override fun beforeChange(
            property: KProperty<*>,
            oldValue: String,
            newValue: String,
        ): Boolean {
            // Returning true accepts every assignment, but only a changed value is written through
            // executeMmkvSet.
            if (oldValue != newValue) {
                KidsThreadUtil.executeMmkvSet(
                    {
                        KidsSpUtil.set(SpKeyColor.SelectBgm, newValue)
                    },
                    "cacheValueLazy",
                )
            }
            return true
        }
    }

    fun getBgmPath(): String {
        var selectBgm = ColorBgmEnum.Bgm020001.assetPath
        val bgmList = getBgmEntries().map { it.assetPath }
        // this.selectBgm is the stored property, which the local shadows; a path absent from the
        // entries keeps the default.
        if (this.selectBgm.isNotEmpty() && bgmList.contains(this.selectBgm))
            selectBgm = this.selectBgm

        KidsLogUtil.d(KidsLogTag.Home, "getBgmPath#selectBgm =%s", selectBgm)
        return selectBgm
    }

    fun getCurrentBgmEnum(): ColorBgmEnum {
        var bgm = ColorBgmEnum.Bgm020001
        if (selectBgm.isNotEmpty()) {
            val originBgmList = getBgmEntries().map { it.assetPath }
            val bgmIndex = originBgmList.indexOf(this.selectBgm)
            if (bgmIndex >= 0) {
                bgm = getBgmEntries()[bgmIndex]
            }
        }
        return bgm
    }

    fun getInitSelectBgmPosition(): Int {
        val selectPosition = getBgmEntries().indexOfFirst { it.assetPath == selectBgm }
        return if (selectPosition >= 0) selectPosition else 0
    }

    fun updateNewBgm(bgm: String) {
        selectBgm = bgm
        // Posted even when bgm equals the current value.
        KidsRxBus.post(KidsEvent.BGM_SOUND_SWITCH, bgm)
    }

    fun getBgmEntries() = ColorBgmEnum.entries
}
