/*
 * Shows a vertical list of SdkLogBean entries taken from LogManager.getAdData(), one item_list row
 * per entry. The adapter renders each bean's name and version as tags through LogItemBinder and
 * its status as the message text. onViewCreated attaches the adapter and a layout manager to
 * rv_log, then loads the data.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.base.BaseAdapter
import com.jalnoren.base.BaseViewHolder
import com.jalnoren.plugin.debugsystem.R
import com.jalnoren.plugin.debugsystem.base.BaseFragment
import com.jalnoren.plugin.debugsystem.bean.SdkLogBean
import com.jalnoren.plugin.debugsystem.helper.LogItemBinder
import com.jalnoren.plugin.debugsystem.util.LogManager

//sdk日志Fragment
class SdkLogFragment : BaseFragment() {

    // Tag clicks are ignored on this page
    private val listener by lazy {
        // One instance is passed to every row's tag binding, so all rows share it.
        object : BaseAdapter.OnRecyclerViewItemDataClickListener<String> {
            override fun onItemClick(
                data: String,
                position: Int,
            ) {
            }
        }
    }
    private val adapter by lazy {
        object : BaseAdapter<SdkLogBean>(R.layout.item_list, null) {
            override fun convert(
                holder: BaseViewHolder?,
                bean: SdkLogBean?,
            ) {
                // Rows with a missing holder or bean are left unbound, so the casts below never
                // run on null.
                if (holder != null && bean != null) {
                    LogItemBinder.bindTags(holder.getView(R.id.rv_tag) as RecyclerView, listener, bean.name, bean.version)
                    LogItemBinder.setText(holder.getView(R.id.tv_msg) as TextView, bean.status, "")
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_sdk_log
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The lazy adapter is first created on this access.
        requireView().findViewById<RecyclerView>(R.id.rv_log).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_log).layoutManager = LinearLayoutManager(context)
        // Data is loaded once each time the view is created; nothing in this class reloads it
        // afterwards.
        adapter.setData(LogManager.getAdData())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
