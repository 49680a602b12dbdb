/*
 * Binds one theme cell in the main theme list by deciding whether the new badge is shown and
 * passing the cover sources to the theme image view. Both image views are looked up lazily on
 * first use. checkRecycle re-links a reused holder to its adapter and click listeners.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.text.TextUtils
import android.view.View
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeAdapter
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ThemeImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder

class ThemeViewHolder(item: View) : BaseViewHolder(item) {

    /**
     * When true, checkRecycle rebinds even if isRecyclable is false, and it is reset to false
     * after each rebind.
     */
    var isRecycle: Boolean = false

    var isPreload: Boolean = false

    private val themeIv by lazy { getView<ThemeImageView>(R.id.theme_img) }
    private val newTagImg by lazy { getView<KidsImageView>(R.id.new_tag) }

    fun checkRecycle(adapter: ColorThemeAdapter) {
        if (isRecyclable || isRecycle) {
            setAdapter(adapter)
            adapter.bindViewClickListener(this)
            isRecycle = false
        }
    }

    /**
     * 检查是否显示new标签
     */
    fun checkShowNewTag(item: ColorThemeItem, pagerIndex: Int) {
        // The badge shows only when all three hold: the theme id differs from the last updated
        // theme id, the item is new, and the local picture path is null or empty. A new theme
        // already saved locally gets no badge.
        val showTag = item.run {
            !TextUtils.equals(item.themeId, ThemeDataHelper.getLastUpdateThemeId()) && isNewTheme && TextUtils
                .isEmpty(item.localPicPath)
        }
        newTagImg.visibility = if (showTag) View.VISIBLE else View.GONE
        // The tag comes from the pager index, so pagerIndex 2 gives "MainViewPager2"; the cover
        // image gets the same tag.
        newTagImg.setPlayEnableTag("MainViewPager$pagerIndex")
        KidsLogUtil.d(
            KidsLogTag.RELEASE_TAG,
            "%s 是否new标签=%s",
            item.title,
            showTag
        )
        if (showTag) {
            // A failed Glide load is only printed, so binding carries on.
            try {
                Glide.with(newTagImg).load(R.drawable.color_ic_tag_new).into(newTagImg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载主题封面
     */
    fun loadContentImage(item: ColorThemeItem, position: Int, pagerIndex: Int) {
        themeIv.run {
            iv.setPlayEnableTag("MainViewPager$pagerIndex")
            load(
                position, item.picUrl, item.localPicPath, item.coverDynamicUrl, item.photoFramePath
            )
        }
    }

}
