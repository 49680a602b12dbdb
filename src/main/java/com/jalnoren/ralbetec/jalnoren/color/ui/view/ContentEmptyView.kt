/*
 * A frame layout that inflates one bound layout of an image, a message and an action icon, and
 * reconfigures it in place for several empty states. Each show method loads its image through
 * Glide, sets the message and the icon, and replaces this view's own layout params, so the last
 * show call decides the margin. setEmptyText changes only the message, so calling it after a show
 * method overrides that method's default text.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorViewContentEmptyBinding
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.bumptech.glide.Glide

class ContentEmptyView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {
    /**
     * Inflated with attachToParent true, so the bound layout becomes this frame's child at
     * construction.
     */
    val binding = ColorViewContentEmptyBinding.inflate(LayoutInflater.from(context), this, true)

    fun showMineContentEmpty() {
        // Glide is bound to the image view itself, so the load follows that view's lifecycle.
        Glide.with(binding.emptyIv).load(R.drawable.color_img_empty).into(binding.emptyIv)
        binding.emptyTv.setText(R.string.color_publish_creation_empty_msg)
        binding.ivAction.setImageResource(R.drawable.color_ic_btn_go)
        binding.ivAction.setVisible(true)
        // The parent applies bottomMargin only if its layout reads MarginLayoutParams. This method
        // uses 30.px, where showCreationEmpty and showMessageContentEmpty use 230.px.
        layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
            it.bottomMargin = 30.px
        }
    }

    fun showCreationEmpty() {
        Glide.with(binding.emptyIv).load(R.drawable.color_img_empty).into(binding.emptyIv)
        binding.emptyTv.setText(R.string.color_publish_creation_empty_msg)
        binding.ivAction.setVisible(true)
        binding.ivAction.setImageResource(R.drawable.color_ic_btn_go)

        layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
            it.bottomMargin = 230.px
        }
    }

    fun showCommunityContentEmpty() {
        Glide.with(binding.emptyIv).load(R.drawable.color_img_community_empty).into(binding.emptyIv)
        binding.emptyTv.setText(R.string.color_community_empty)
        binding.ivAction.setImageResource(R.drawable.color_mvp_status_bg_btn_retry)
        binding.ivAction.setVisible(true)
        // Plain match-parent params with no margin, unlike the other show methods.
        layoutParams = generateMatchLayoutParams()
    }

    fun showMessageContentEmpty() {
        Glide.with(binding.emptyIv).load(R.drawable.color_img_message_empty).into(binding.emptyIv)
        binding.emptyTv.setText(R.string.color_message_empty)
        layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
            it.bottomMargin = 230.px
        }
    }

    private fun generateMatchLayoutParams() =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    fun setEmptyText(text: String) {
        binding.emptyTv.text = text
    }
}
