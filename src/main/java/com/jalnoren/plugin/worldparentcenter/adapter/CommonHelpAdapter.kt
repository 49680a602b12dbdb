/*
 * Backs an expandable FAQ list in which each Answer is one group: its title is the group row and
 * each string in its answer list is a child row. getGroupView and getChildView inflate a layout
 * once, cache its views in a holder stored in the view's tag, and rebind on every call. Group rows
 * restyle the arrow, title and background by expanded state. Child rows make a trailing "注销帐号"
 * coloured and clickable when the answer has no URL, and route taps by contentUrl to a toast, a
 * browser or nothing.
 */
package com.jalnoren.plugin.worldparentcenter.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.service.api.webview.WebViewManager
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.UIUtil

/**
 * 常见问题适配器
 */
class CommonHelpAdapter(val context: Context, answers: List<Answer>) : BaseExpandableListAdapter() {
    /**
     * Read by every adapter callback; the constructor sets it, and replacing it later does not
     * notify the list by itself.
     */
    var list: List<Answer> = ArrayList()

    init {
        list = answers
    }

    /**
     * 设置注销账号的相关信息
     */
    private fun addCancellationAccountText(view: TextView?, answer: String) {
        // The span runs from length-5 to length-1 of the padded text, so it covers the last four
        // characters of answer. For a 10-character answer the padded text has 11 characters,
        // giving span 6..10, which is indices 6 to 9. Callers pass only answers ending in the
        // four-character "注销帐号", so the start index is never negative.
        val ssb = SpannableStringBuilder()
        val span: ForegroundColorSpan
        val tempAnswer = "$answer "
        ssb.append(tempAnswer)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }, tempAnswer.length - 5, tempAnswer.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span = ForegroundColorSpan(Color.parseColor("#ffffffff"))
        ssb.setSpan(span, tempAnswer.length - 5, tempAnswer.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for the TextView to deliver taps to a ClickableSpan.
        view?.movementMethod = LinkMovementMethod.getInstance()
        view?.text = ssb
    }

    private fun jumpRefund() {
    }

    /**
     * Returns the child string at childPosition within the answer list of the Answer at
     * groupPosition.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return list[groupPosition].answer.get(childPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        val viewChild: View
        val childHolder: ViewChildHolder
        if (convertView == null) {
            childHolder = ViewChildHolder()
            viewChild = LayoutInflater.from(context).inflate(R.layout.item_faq_child, parent, false)
            childHolder.text = viewChild.findViewById<View>(R.id.tv_context) as TextView
            childHolder.space = viewChild.findViewById<View>(R.id.v_child_space) as Space
            viewChild.tag = childHolder
        } else {
            viewChild = convertView
            // The cast assumes a recycled view came from this method, which stores a
            // ViewChildHolder in the tag.
            childHolder = viewChild.tag as ViewChildHolder
        }
        val answer: Answer = list.get(groupPosition)
        childHolder.text?.text = answer.answer.get(childPosition)
        // When the answer has a URL, the plain text set just above stays; otherwise a trailing
        // "注销帐号" gets the coloured span.
        if (TextUtils.isEmpty(answer.contentUrl)) {
            val an = answer.answer.get(childPosition)
            if (an.endsWith("注销帐号")) {
                addCancellationAccountText(childHolder.text, an)
            } else {
                childHolder.text?.text = answer.answer.get(childPosition)
            }
        }
        // The listener is replaced on each bind, so a recycled row reacts to its current Answer,
        // not to the one it showed before.
        childHolder.text?.setOnClickListener {
            if (TextUtils.isEmpty(answer.contentUrl)) {
                return@setOnClickListener
            }
            // Known in-app scheme URLs are matched exactly; any other non-empty URL opens in the
            // web view through WebViewManager.
            when (answer.contentUrl) {
                "jalnoren://Account/applyRefund" -> jumpRefund()
                "jalnoren://Account/applyRefundUnOpen" -> {}
                "jalnoren://Account/applyDeleteAccount" -> ToastUtil.toastShort("帐号未登录")
                "jalnoren://World" -> {}
                else -> WebViewManager.get().openPbcBrowser(answer.contentUrl, false)
            }
        }
        // Only children of the last group show the bottom spacer. With 5 groups, list.size - 1 is
        // 4, so only group 4 matches.
        if (groupPosition >= list.size - 1) {
            childHolder.space?.visibility = View.VISIBLE
        } else {
            childHolder.space?.visibility = View.GONE
        }
        return viewChild
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return list.get(groupPosition).answer.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return list.get(groupPosition)
    }

    /**
     * Each Answer in list is one group, and getGroupId returns its position as the id.
     */
    override fun getGroupCount(): Int {
        return list.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        val groupHolder: ViewGroupHolder
        val viewGroup: View
        if (convertView == null) {
            groupHolder = ViewGroupHolder()
            viewGroup = LayoutInflater.from(context).inflate(R.layout.item_faq_group, parent, false)
            groupHolder.title = viewGroup.findViewById<View>(R.id.tv_title) as TextView
            groupHolder.arrow = viewGroup.findViewById<View>(R.id.iv_arrow) as ImageView
            groupHolder.itemLayout = viewGroup.findViewById<View>(R.id.rl_item) as RelativeLayout
            groupHolder.expandLayout = viewGroup.findViewById<View>(R.id.lin_ex_group) as LinearLayout
            groupHolder.groupSpace = viewGroup.findViewById<View>(R.id.v_group_space) as Space
            viewGroup.tag = groupHolder
        } else {
            viewGroup = convertView
            groupHolder = viewGroup.tag as ViewGroupHolder
        }
        groupHolder.title?.text = list.get(groupPosition).title
        // Expanded rows get a fresh copy of the arrow bitmap rotated 90 degrees on each bind;
        // collapsed rows reuse the unrotated resource.
        if (isExpanded) {
            val matrix = Matrix()
            val arrowDrawable = UIUtil.getResources().getDrawable(R.mipmap.iv_answer_arrow)
            val bm = (arrowDrawable as BitmapDrawable).getBitmap()
            matrix.setRotate(90f)
            val bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true)
            val drawable = BitmapDrawable(bitmap)
            groupHolder.arrow?.setBackgroundDrawable(drawable)
            groupHolder.title?.setTextColor(context.resources.getColor(R.color.pc_text_color))
            groupHolder.expandLayout?.setBackgroundResource(R.drawable.pc_bg_group_open)
            // When expanded, the group spacer is hidden whatever the position, so the last group's
            // bottom space comes from its child rows instead.
            groupHolder.groupSpace?.setVisibility(View.GONE)
        } else {
            groupHolder.arrow?.setBackgroundResource(R.mipmap.iv_answer_arrow)
            groupHolder.title?.setTextColor(Color.parseColor("#606060"))
            groupHolder.expandLayout?.setBackgroundResource(R.drawable.pc_bg_group_ont_open)
            // Collapsed, the last group shows its own spacer, because its children, which carry
            // the child spacer, are not shown.
            if (groupPosition >= list.size - 1) {
                groupHolder.groupSpace?.visibility = View.VISIBLE
            } else {
                groupHolder.groupSpace?.visibility = View.GONE
            }
        }
        return viewGroup
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Empty contentUrl, the default, means the child rows are not links and taps on them do
     * nothing.
     */
    data class Answer(var title: String, var answer: List<String>, var contentUrl: String = "")

    /** 问题列表ViewHolder  */
    private inner class ViewGroupHolder {
        var title: TextView? = null
        var arrow: ImageView? = null
        var expandLayout: LinearLayout? = null
        var itemLayout: RelativeLayout? = null
        var groupSpace: Space? = null
    }

    /** 答案ViewHolder  */
    private inner class ViewChildHolder {
        var text: TextView? = null
        var space: Space? = null
    }
}
