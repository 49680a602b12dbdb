/*
 * Binds one creation row: its selection look and its preview image. onBindState draws the selected
 * or unselected overlay from the adapter's shared selected set. onBindViewData first calls
 * onBindState, then sizes the container and image from the item's dimensions. It then loads the
 * image from the local path with Glide and hides the loading view when the request finishes,
 * whether it succeeds or fails.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorItemCreationBinding
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.jalnoren.ralbetec.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.superdo.magina.autolayout.AutoLayout

/**
 * Description: Creation RecyclerView列表ViewHolder
 * - 显示创作预览图
 * - 处理选中状态显示
 * - 加载图片和处理加载状态
 */
class CreationViewHolder(parent: ViewGroup) :
    QuickViewHolder(R.layout.color_item_creation, parent) {

    private val binding = ColorItemCreationBinding.bind(itemView)

    /**
     * 绑定选中状态
     */
    fun onBindState(selectedSet: Set<DrawCreationItem>, item: DrawCreationItem) {
        // Membership uses DrawCreationItem's equality, the same check the adapter uses when
        // toggling.
        if (selectedSet.contains(item)) {
            // 已经选中
            binding.ivSelect.isSelected = true
            binding.vSelect.setVisible(true)
            binding.vUnselect.setVisible(false)
            // A new BorderDrawable is built on every state bind, including payload-only refreshes.
            binding.vSelect.background = BorderDrawable().setColor(Color.WHITE).setStroke(8.px, Color.parseColor("#2edeae")).setCornerRadius(16f.px)
        } else {
            // 未选中
            binding.vUnselect.setVisible(true)
            binding.vSelect.setVisible(false)
            // The limit of four matches the adapter's cap. Once four items are picked, unselected
            // rows get a dimmed fill to show that no more can be chosen.
            if (selectedSet.size < 4) {
                binding.vUnselect.background = BorderDrawable().setColor(Color.TRANSPARENT).setStroke(4.px, 0x26000000).setCornerRadius(12f.px)
            } else {
                binding.vUnselect.background = BorderDrawable().setColor(Color.parseColor("#33000000")).setStroke(4.px, 0x26000000).setCornerRadius(12f.px)
            }
            binding.ivSelect.isSelected = false
        }
    }

    /**
     * 绑定数据
     * - 设置选中状态
     * - 调整图片大小
     * - 加载图片
     */
    fun onBindViewData(selectedSet: Set<DrawCreationItem>, item: DrawCreationItem) {
        // Selection state is applied before the image load, so a recycled row never keeps the
        // previous item's overlay.
        onBindState(selectedSet, item)
        // 调整容器大小
        binding.spContent?.run {
            val lp = layoutParams
            if (lp is ViewGroup.LayoutParams) {
                lp.width = item.itemWidth
                lp.height = item.itemHeight
                layoutParams = lp
            }
        }
        // 显示加载动画
        binding.loadingView.setVisible(true)
        // 调整图片大小
        binding.ivImage?.run {
            val lp = layoutParams
            if (lp is ViewGroup.LayoutParams) {
                // The image is 24 units smaller than the container in each dimension, and the
                // result is truncated by toInt. For example, with itemWidth 300 and a unit size of
                // 2, the width is 300 − 48 = 252.
                lp.width = (item.itemWidth - 24f * AutoLayout.getUnitSize()).toInt()
                lp.height = (item.itemHeight - 24f * AutoLayout.getUnitSize()).toInt()
                layoutParams = lp
            }
        }
        // 存储本地路径
        binding.ivImage.tag = item.creationPath
        // 根据本地路径加载图片
        Glide.with(binding.ivImage).load(item.creationPath).error(R.drawable.color_img_default).placeholder(R.drawable.color_img_default).addListener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // 图片加载成功
                binding.loadingView.setVisible(false)
                // Returning false lets Glide still place the loaded drawable into the target.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // 图片加载失败
                binding.loadingView.setVisible(false)
                // Returning false lets Glide still show the error drawable.
                return false
            }
        }).into(binding.ivImage)

    }

}
