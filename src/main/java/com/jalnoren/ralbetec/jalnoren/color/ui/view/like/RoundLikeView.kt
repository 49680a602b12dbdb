/*
 * Round like button that inflates its layout into itself and shows a like icon next to a formatted
 * like count.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.like

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.jalnoren.color.color.databinding.ColorViewRoundLikeBinding
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.superdo.magina.autolayout.widget.AutoFrameLayout

class RoundLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoFrameLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated views as children of this layout.
     */
    private val binding: ColorViewRoundLikeBinding =
        ColorViewRoundLikeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read back from the icon's selected flag, which setDetailLike updates, so it reflects the
     * last like state that was applied.
     */
    val isLike: Boolean get() = binding.ivLike.isSelected
    fun setLike(like: Boolean) {
        binding.ivLike.setDetailLike(like)
    }

    fun setLikeCount(count: Long) {
        binding.tvLikeCount.text = CommunityHelper.getCommunityLikeCountString(count)
    }


}
