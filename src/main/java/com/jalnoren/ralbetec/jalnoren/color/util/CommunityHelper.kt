/*
 * Community-list helpers: a debug label shown only in test mode, which one call inserts into a
 * list item and a later call fills; a visibility check for the community entry; a like-summary
 * text built from the liking users; and an abbreviated like count. createDebugText must run on a
 * holder before setupDebugText, because the latter finds the label by its view id and does nothing
 * when it is absent. The functions hold no state of their own beyond the two size constants.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityUserBean
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.BaseCommunityViewHolder
import com.ralbetec.android.base.BBModuleManager
import com.superdo.magina.autolayout.widget.AutoTextView
import kotlin.jvm.JvmStatic

object CommunityHelper {

    /**
     * These are the divisors for the K and M abbreviations in getCommunityLikeCountString.
     */
    private const val THOUSAND = 1000L
    private const val MILLION = 1000L * THOUSAND


    /**
     * 社区列表的debug分区 容纳创作ID和主题ID
     * app测试模式下可见
     */
    @JvmStatic
    fun createDebugText(holder: BaseCommunityViewHolder) {
        // Outside test mode nothing is added, so setupDebugText later finds no label.
        if (KidsAppUtil.isAppTestMode()) {
            val themeTitleTv = AutoTextView(holder.itemView.context)
            themeTitleTv.id = R.id.theme_title_tv
            // The label stays hidden until setupDebugText makes it visible and sets its text.
            themeTitleTv.visibility = View.GONE
            themeTitleTv.setTextColor(Color.BLACK)
            val layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            // A constraint value of 0 is ConstraintLayout's parent id, so the label is centred on
            // all four sides. These constraints act only if itemView is a ConstraintLayout, and
            // the cast below needs at least a ViewGroup.
            layoutParams.topToTop = 0
            layoutParams.bottomToBottom = 0
            layoutParams.startToStart = 0
            layoutParams.endToEnd = 0
            (holder.itemView as ViewGroup).addView(themeTitleTv, layoutParams)
        }
    }

    /**
     * Bolds and resizes only the first occurrence of subStr, with textSize in pixels because dip
     * is false. An empty or missing subStr leaves the builder unchanged, and any exception is
     * logged while the same builder is still returned.
     */
    private fun setBold(
        spannableStringBuilder: SpannableStringBuilder, subStr: String, textSize: Int
    ): SpannableStringBuilder {
        try {
            if (subStr.isEmpty()) {
                return spannableStringBuilder
            }
            val startIndex = spannableStringBuilder.indexOf(subStr)
            if (startIndex >= 0) {
                val length = subStr.length
                val endIndex = startIndex + length
                spannableStringBuilder.apply {
                    setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(AbsoluteSizeSpan(textSize, false), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        } catch (ex: Exception) {
            KidsLogUtil.printStackTrace(ex)
        }
        return spannableStringBuilder
    }

    /**
     * 显示创作ID和主题ID在Debug上
     * app测试模式下可见
     */
    @JvmStatic
    fun setupDebugText(holder: BaseCommunityViewHolder, item: ColorCommunityItem) {
        if (KidsAppUtil.isAppTestMode()) {
            val themeTitleTv = holder.itemView.findViewById<TextView>(R.id.theme_title_tv)
            // This is null when createDebugText added no label to this item, and then nothing
            // happens. With creationId 12 and themeId 34 the text reads "12#34".
            themeTitleTv?.apply {
                visibility = View.VISIBLE
                text = "${item.creationId}#${item.themeId}"
            }
        }
    }

    /**
     * 社区入口是否可见
     */
    fun communityVisible(): Boolean {
        // 后台配置中关闭社区即隐藏
        if (ConfigInitHelper.getInstance().developConfigBean.isHiddenCommunity) return false
        // 本地记录显示社区入口即显示
        if (SpKeyColor.communityEntryShow) return true
        // 其他情况均按后台配置走
        return ConfigInitHelper.getInstance().communityConfigBean?.isEntryVisible ?: true
    }

    /**
     * 根据点赞用户列表生成提示文本，首行缩进textSize
     */
    fun List<CommunityUserBean>.createSpannableText(
        textSize: Int = 0,
        color: Int = 38.toAutoSize(),
        count: Long,
    ): CharSequence {
        val spannableStringBuilder = SpannableStringBuilder()
        when {
            // Names the first two users and shows the rest of the total as a number: with count 10
            // the number is 8. Any further users in the list are not named.
            this.size >= 3 -> {
                val format = (count - 2).toString()
                val name1 = this[0].nickName
                val name2 = this[1].nickName
                spannableStringBuilder.append(
                    BBModuleManager.getContext().getString(
                        R.string.color_community_message_3, name1, name2, format
                    )
                )
            }

            this.size == 2 -> {
                val nickName1 = this[0].nickName
                val nickName2 = this[1].nickName
                spannableStringBuilder.append(
                    BBModuleManager.getContext().getString(
                        R.string.color_community_message_2, nickName1, nickName2
                    )
                )
            }

            this.size == 1 -> {
                val nickName1 = this[0].nickName
                spannableStringBuilder.append(
                    BBModuleManager.getContext().getString(R.string.color_community_message_1, nickName1)
                )
            }

            else -> {
                // An empty list ignores count and shows the empty-message string.
                spannableStringBuilder.append(
                    BBModuleManager.getContext().getString(R.string.color_message_empty)
                )
            }
        }

        // Only the first line is indented, by textSize pixels; later lines get 0, and the default
        // of 0 gives no indent.
        spannableStringBuilder.setSpan(
            LeadingMarginSpan.Standard(textSize, 0), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * 点赞数的显示文本，按K/M缩写
     */
    @SuppressLint("DefaultLocale")
    fun getCommunityLikeCountString(count: Long, needZero: Boolean = true): String {
        // Branches go from the largest unit down: 1,500,000 gives "1.5M", 2,000,000 gives "2M",
        // and 1,234 gives "1.2K".
        return when {
            count / MILLION > 0 -> {
                //大于1百W
                val fl = (count.toFloat() / MILLION.toFloat())
                // fl % 1 is zero only for whole quotients, which drop the decimal. Otherwise one
                // decimal is kept, formatted with the default locale, so the separator may be a
                // comma.
                if (fl % 1 == 0f) {
                    "${fl.toInt()}M"
                } else {
                    "${String.format("%.1f", fl)}M"
                }
            }

            count / THOUSAND > 0 -> {
                //大于1k
                val fl = (count.toFloat() / THOUSAND.toFloat())
                if (fl % 1 == 0f) {
                    "${fl.toInt()}K"
                } else {
                    "${String.format("%.1f", fl)}K"
                }
            }

            count > 0 -> {
                count.toString()
            }

            else -> {
                // Zero and negative counts reach this branch; with needZero false the result is
                // empty instead of "0" or the negative number.
                if (needZero) "$count" else ""
            }
        }
    }
}
