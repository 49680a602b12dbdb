/*
 * Holds one interstitial entry parsed by Gson from the annotated server fields, plus local-only
 * state such as downloaded file paths and the read flag. Display is gated twice: containsShowApp
 * checks the running package against show_apps, and isUpperLimit compares a counter in
 * InterstitialCountStore with show_num. showOnce increments that counter and reset removes it. All
 * three build the same key: appKey, or "b" plus ident when appKey is null.
 */
package com.jalnoren.plugin.babybusinterstitial.bean

import android.text.TextUtils
import com.jalnoren.plugin.babybusinterstitial.d.InterstitialCountStore
import com.jalnoren.utils.AppUtil
import com.google.gson.annotations.SerializedName

/**
 * 显示插屏数据。每个应用显示一定次数后关闭。
 */
class InterstitialDetailBean {

    @SerializedName("image")
    private var iconUrl: String = ""
    @SerializedName("app_image")
    private var imageUrl: String = ""
    var localIconPath: String = ""
    var localImagePath: String = ""
    var isRead = false//是否已读
    @SerializedName("show_num")
    private var showNum: Int = 0 //可展示次数
    @SerializedName("updatetime")
    var updateTime: String? = null
    var ident: String = ""  //appKey 为空时用于生成计数的 key
    @SerializedName("app_key")
    var appKey: String? = null
    @SerializedName("open_url")
    private var openUrl: String? = null
    @SerializedName("show_apps")
    var showApps: String? = null
    @SerializedName("app_name")
    var appName: String? = null
    @SerializedName("is_push")
    var isPush: String = ""
    @SerializedName("is_auto_close")
    var autoClose: String = "0"

    fun getImageUrl(): String {
        return imageUrl
    }

    fun setImageUrl(imageUrl: String) {
        this.imageUrl = imageUrl
    }

    fun getIconUrl(): String {
        return iconUrl
    }

    fun setIconUrl(iconUrl: String) {
        this.iconUrl = iconUrl
    }

    fun getOpenUrl(): String? {
        return openUrl
    }

    /**
     * Only the exact string "1" enables auto close; "0", empty or any other value gives false.
     */
    fun isAutoClose(): Boolean {
        return TextUtils.equals("1", autoClose)
    }

    /**
     * 克隆本地存储数据
     * @param data
     */
    fun cloneSaveData(data: InterstitialDetailBean) {
        // Copies just the locally produced fields, so a freshly parsed entry keeps the stored read
        // flag and downloaded paths while taking the server fields anew.
        isRead = data.isRead
        localIconPath = data.localIconPath
        localImagePath = data.localImagePath
    }

    /**
     * 当前app有显示权限
     */
    fun containsShowApp(): Boolean {
        if (TextUtils.isEmpty(showApps)) {
            return true
        }
        // Each entry is compared to the package name exactly, without trimming, so "a, b" yields "
        // b" with a leading space.
        val split = showApps!!.split(",".toRegex()).toTypedArray()
        val packageName = AppUtil.getDefault().packageName
        for (s in split) {
            if (s == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * 是否超过显示次数限制
     */
    val isUpperLimit: Boolean
        get() {
            var key = appKey
            if (key == null) {
                key = "b$ident"
            }
            // Example: a show_num that is missing or 0 becomes 1, so a stored count of 1 already
            // reports the limit as reached; the getter writes this default back into showNum.
            if (showNum == 0) {
                showNum = 1//没有次数时，默认显示一次
            }
            return InterstitialCountStore.store.get(key).toInt() >= this.showNum
        }

    /**
     * 重置显示次数
     */
    fun reset() {
        var key = appKey
        if (key == null) {
            key = "b$ident"
        }
        InterstitialCountStore.store.remove(key)
    }

    /**
     * 显示一次
     */
    fun showOnce() {
        var key = appKey
        if (key == null) {
            key = "b$ident"
        }
        val count = InterstitialCountStore.store.get(key)
        InterstitialCountStore.store.put(key, (count.toInt() + 1).toString())
    }
}
