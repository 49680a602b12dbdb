/*
 * Shows log entries in a RecyclerView, with a log type read from the fragment arguments.
 * newInstance stores the type, and initData reads it back. initView builds the adapter that
 * renders each GeneralLogBean: the log text goes through TagManager.initKeyword, and a tag row
 * starts with the entry's formatted time followed by its own tags. The layout manager stacks from
 * the end, so the list is anchored at the bottom.
 */
package com.ralbetec.jalnoren.debug.ui.fragment

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.base.BaseAdapter
import com.ralbetec.jalnoren.debug.base.BaseFragment
import com.ralbetec.jalnoren.debug.base.BaseViewHolder
import com.ralbetec.jalnoren.debug.bean.GeneralLogBean
import com.ralbetec.jalnoren.debug.manager.TagManager
import com.ralbetec.jalnoren.debug.page.LogPageData

import java.util.Date

class GeneralLogFragment : BaseFragment() {
    private lateinit var mAdapter: BaseAdapter<GeneralLogBean>
    private lateinit var data: LogPageData
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Stays an empty string when there are no arguments or they carry no type.
     */
    private var logType = ""

    override fun initData() {
        arguments?.let {
            logType = it.getString(LOG_TYPE_KEY, "")
        }
    }

    companion object {
        private const val LOG_TYPE_KEY = "LOG_TYPE_KEY"
        /**
         * Keeps the type in the arguments bundle so it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(logType: String): GeneralLogFragment {
            val fragment = GeneralLogFragment()
            val args = Bundle()
            args.putString(LOG_TYPE_KEY, logType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_log
    }

    override fun initView() {
        initRecyclerView()
        updateData()
    }

    private fun initRecyclerView() {
        mAdapter = object : BaseAdapter<GeneralLogBean>(R.layout.item_list, null) {
            override fun convert(holder: BaseViewHolder, item: GeneralLogBean) {
                val tvMsg = holder.getView<TextView>(R.id.tv_msg)
                // Throws if a bean with a null log reaches the adapter, so every bean shown must
                // carry a log.
                val log = item.log!!
                TagManager.initKeyword(tvMsg, log)
                val rvTag = holder.getView<RecyclerView>(R.id.rv_tag)
                val tagList = mutableListOf<String>()
                // The formatted time is always the first tag. The bean's tags follow it only when
                // the list is non-null, so a bean without tags shows just the time.
                tagList.add(sdf.format(Date(item.time)))
                item.tags?.let {
                    tagList.addAll(it)
                }
                TagManager.initTagRv(rvTag, null, *(tagList.toTypedArray()))
            }
        }

        mAdapter.setItemDataClickListner(object :
            BaseAdapter.OnRecyclerViewItemDataClickListener<Any> {
            override fun onItemClick(data: Any?, position: Int) {

            }
        })

        layoutManager = LinearLayoutManager(context)
        // Items fill from the bottom, so the last entries are in view when the list is first laid
        // out.
        layoutManager.stackFromEnd = true

        mView.findViewById<RecyclerView>(R.id.rv_log).layoutManager = layoutManager
        mView.findViewById<RecyclerView>(R.id.rv_log).adapter = mAdapter
    }


    private fun updateData() {
    }
}
