/*
 * A palette view with a horizontal row of category tabs above a ViewPager2 that holds one page per
 * category, and it passes item taps to the host's callbacks. setStickerClassifyList fills both
 * adapters in the same index order, with photo-frame categories before sticker categories. Tapping
 * a tab moves the pager and centers that tab, and swiping the pager moves the tab selection back.
 * When the sticker guide is active, a delayed lookup finds a sticker view on the chosen page and
 * hands it to onFirstStickerSelected.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.color.databinding.ColorViewLayoutStickerPaletteBinding
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.ralbetec.jalnoren.color.data.bean.PhotoFrameBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.PhotoFrameClassifyBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.StickerBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.StickerClassifyBean
import com.jalnoren.ralbetec.jalnoren.color.data.item.StickerItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.util.ui.CenterSmoothScroller
import com.jalnoren.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper
import com.jalnoren.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout

class StickerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    private val binding = ColorViewLayoutStickerPaletteBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The tab adapter reports the tapped tab's position, which is also the pager page index.
     */
    private val classifyAdapter = StickerClassifyAdapter {
        onStickerClassifySelected(it)
    }

    private val stickerPagerAdapter = StickerViewPagerAdapter {
        onStickerSelected(it)
    }

    private val classifyTabItemDecoration = PaletteLayout.ClassifyItemDecoration()

    var forceShowGuide: Boolean = false
    var onFirstStickerSelected: (View, StickerBean) -> Unit = { _, _ -> }
    var onStickerSelected: (StickerBean) -> Unit = {}
    var onPhotoFrameSelected: (PhotoFrameBean) -> Unit = {}
    var lazySelectedPhotoFrame: (() -> Unit)? = null

    init {
        binding.apply {
            paletteClassifyRv.apply {
                adapter = classifyAdapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemAnimator = null
                addItemDecoration(classifyTabItemDecoration)
            }
            paletteVp.apply {
                offscreenPageLimit = 1
                // Keeps the tab highlight in step when the user swipes pages instead of tapping
                // tabs.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        classifyAdapter.setSelectPosition(position, false)
                    }
                })
                adapter = stickerPagerAdapter
            }
            DrawableCache.loadPaletteBackground(ivBg)
        }
    }

    fun setStickerClassifyList(
        stickerClassifyList: List<StickerClassifyBean>,
        photoFrameClassifyList: List<PhotoFrameClassifyBean>
    ) {
        // A category whose conversion throws NullPointerException is dropped, so there can be
        // fewer tabs than input categories.
        val photoFrameTab = photoFrameClassifyList.mapNotNull {
            try {
                DataConvertHelper.convertStickerClassifyItem(it)
            } catch (e: NullPointerException) {
                null
            }
        }
        val stickerTab = stickerClassifyList.mapNotNull {
            try {
                DataConvertHelper.convertStickerClassifyItem(it)
            } catch (e: NullPointerException) {
                null
            }
        }
        // Photo-frame categories take the first indices, so the first sticker tab's index equals
        // the number of converted photo-frame categories.
        val classifyItems = photoFrameTab + stickerTab
        // The selection is reset before the new data arrives, so the first tab is highlighted and
        // matches page 0 set below.
        classifyAdapter.selectPosition = 0
        stickerPagerAdapter.setNewData(classifyItems)
        // Whatever createStickerHolder returns for the category count is appended only to the tab
        // list, so tab positions past the real categories have no matching pager page.
        classifyAdapter.setNewData(classifyItems + DataConvertHelper.createStickerHolder(classifyItems.size))
        binding.paletteVp.currentItem = 0
    }

    /**
     * Requires the installed version code to be at least the app version code, the guide not yet
     * shown, and the config switch's stickerEnable to be true.
     */
    private fun enableStickerGuide(): Boolean =
        KidsAppUtil.getInstallVersionCode() >= KidsAppUtil.getAppVersionCode() && !SpKeyColor.stickerGuideIsShow && ConfigInitHelper.getInstance().getGuideSwitchConfig().stickerEnable()

    /**
     * 贴纸分类选择
     */
    private fun onStickerClassifySelected(position: Int) {
        // 新手引导框图片滚动，故转场动画关闭
        val enableScrollAnim = forceShowGuide || (position > 0 && enableStickerGuide())
        // The second argument is the inverse of enableScrollAnim, so the guide case jumps to the
        // page without smooth scrolling. Position 0 only takes this path when forceShowGuide is
        // set.
        binding.paletteVp.setCurrentItem(position, !enableScrollAnim)
        binding.paletteClassifyRv.layoutManager?.startSmoothScroll(CenterSmoothScroller(context).apply { targetPosition = position })

        // 新手引导第一帧
        if (enableScrollAnim) {
            // The 500 ms delay gives the pager and the page's list time to lay out before their
            // views are queried.
            postDelayed({
                val stickerAdapter = stickerPagerAdapter.getSelectStickerAdapter(position) ?: return@postDelayed
                // Takes the item right after the first visible one. For example, if item 0 is the
                // first visible, the guide targets item 1.
                val firstStickerPosition = stickerAdapter.layoutManager.findFirstVisibleItemPosition() + 1
                val firstStickerView = stickerAdapter.layoutManager.findViewByPosition(firstStickerPosition)
                val firstStickerItem = stickerAdapter.adapter.getItem(firstStickerPosition)
                val firstSticker = firstStickerItem?.iSticker
                if (firstStickerView != null && firstSticker is StickerBean) {
                    // The flag is set only when both a view and a StickerBean are found, so a
                    // failed lookup lets a later tab selection try again.
                    SpKeyColor.stickerGuideIsShow = true
                    onFirstStickerSelected(firstStickerView, firstSticker)
                }
            }, 500)
        }
    }

    /**
     * 贴纸选择
     */
    private fun onStickerSelected(stickerItem: StickerItem) {
        val sticker = stickerItem.iSticker
        // Sticker types other than these two are ignored.
        when (sticker) {
            is StickerBean -> {
                onStickerSelected(sticker)
            }

            is PhotoFrameBean -> {
                onPhotoFrameSelected(sticker)
            }
        }
    }

    fun updateLocalPhotoFramePosition(local: String?) {
        if (local == null) return
        val data = stickerPagerAdapter.getPhotoFrameAdapter()?.data
        if (data.isNullOrEmpty()) return
        val localPath = local.replace("file:///android_asset/", "").replace("_square", "").replace("_long", "")
        val position = stickerPagerAdapter.getPhotoFrameAdapter()?.data?.indexOfFirst {
            it.matchPhotoFrame(localPath)
        } ?: -1
        // With no photo-frame adapter or no match the position is -1, and the current selection is
        // left unchanged.
        if (position >= 0) {
            stickerPagerAdapter.getPhotoFrameAdapter()?.setSelected(position, false)
        }
    }
}
