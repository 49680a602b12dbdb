/*
 * Hosts the views of a WidgetPageData chosen by its index in the debug page list. The index
 * travels through the fragment arguments, and initData resolves it to the entry. initView then
 * appends each group's view to the R.id.lay LinearLayout.
 */
package com.ralbetec.jalnoren.debug.ui.fragment

import android.os.Bundle
import android.widget.LinearLayout

import com.ralbetec.jalnoren.debug.DebugSystem
import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.base.BaseFragment
import com.ralbetec.jalnoren.debug.page.WidgetPageData

class WidgetFragment : BaseFragment() {
    var data: WidgetPageData? = null

    override fun initData() {
        arguments?.let {
            val position = it.getInt(WIDGET_TYPE_KEY, -1)
            // The cast throws if the entry at this index is not a WidgetPageData; PageActivity
            // creates this fragment only for such entries.
            data =
                DebugSystem.getDebugPageControl().getPageList()[position] as WidgetPageData
        }
    }

    companion object {
        private const val WIDGET_TYPE_KEY = "WIDGET_TYPE_KEY"
        fun newInstance(position: Int): WidgetFragment {
            val fragment = WidgetFragment()
            val args = Bundle()
            args.putInt(WIDGET_TYPE_KEY, position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_widget
    }

    override fun initView() {
        if (data != null) {
            // Groups are appended in list order, each view built with the fragment's context.
            data?.let {
                it.groups.forEach { group ->
                    mView.findViewById<LinearLayout>(R.id.lay).addView(group.createView(context!!))
                }
            }
        }
    }

}
