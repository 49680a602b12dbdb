/*
 * Mutable holder for one rest-page build, filled in by
 * RestResourcesManager.buildRestResourcesData: rest type, background bitmap and sounds to
 * pre-cache.
 */
package com.jalnoren.plugin.rest.bean

import android.graphics.Bitmap
import com.jalnoren.bean.ADMediaBean

/**
 * 休息页资源实体类
 */
class RestResourcesBean {

    /**
     * 默认为点读机模式
     */
    var restType: Int = 0
    var isNight: Boolean = false
    var restBgBitmap: Bitmap? = null
    var mCurSound: Int = 0
    var isShowTalk: Boolean = false
    var restSoundPathList: MutableList<String> = mutableListOf()

    /**
     * Raw resource ids of sounds to pre-cache; in local mode the builder adds the guide audio
     * here.
     */
    var restSoundIdList: MutableList<Int> = mutableListOf()
    var restTalkBean: RestQiqiBean? = null
    var mAdMediaBean: ADMediaBean? = null

    var restBgmId: Int = 0
        private set


}
