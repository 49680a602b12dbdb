/*
 * Lists log entries held by the DebugLogControl that DebugSystem returns, optionally narrowed to
 * one log type chosen by the caller through toActivity. onCreate must read the type from the
 * Intent first, then build the adapter, then fill it, because updataData needs logType set and the
 * adapter created. Each row shows the log text with its formatted time and its tags. Tapping a row
 * opens ContentActivity with the time, the text and the tags as separate lines.
 */
package com.ralbetec.jalnoren.debug.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.debug.DebugSystem
import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.base.BaseAdapter
import com.ralbetec.jalnoren.debug.base.BaseViewHolder
import com.ralbetec.jalnoren.debug.bean.GeneralLogBean
import com.ralbetec.jalnoren.debug.manager.DebugConfigManager
import com.ralbetec.jalnoren.debug.manager.DebugLogControl
import com.ralbetec.jalnoren.debug.manager.TagManager
import kotlinx.android.synthetic.main.activity_general_log.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GeneralLogActivity : AppCompatActivity() {
    @SuppressLint("SimpleDateFormat")
    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)
    /**
     * LOG_TYPE_ALL means no type filter; it is also the default when the extra is missing.
     */
    var logType: Int = DebugConfigManager.LOG_TYPE_ALL
    var adapter: BaseAdapter<GeneralLogBean>?=null
    /**
     * Backing list reused on every refresh; updataData clears and refills it before handing it to
     * the adapter.
     */
    var list: MutableList<GeneralLogBean> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_log)
        initData()
        initRecyclerView()
        updataData()
    }

    companion object {
        private const val LOG_TYPE_KEY = "LOG_TYPE_KEY"
        fun toActivity(activity: Activity, logType: Int) {
            val intent = Intent(activity, GeneralLogActivity::class.java)
            intent.putExtra(LOG_TYPE_KEY, logType)
            activity.startActivity(intent)
        }
    }

    private fun initData() {
       // An Intent without the extra falls back to LOG_TYPE_ALL, so the screen then shows every
       // entry.
       logType = intent.getIntExtra(LOG_TYPE_KEY, DebugConfigManager.LOG_TYPE_ALL)
    }

    private fun initRecyclerView() {
        adapter = object : BaseAdapter<GeneralLogBean>(R.layout.item_list,null) {
            override fun convert(holder: BaseViewHolder, item: GeneralLogBean) {
                var textView : TextView= holder.getView(R.id.tv_msg) as TextView
                // Requires a non-null log; an entry whose log is null throws here while its row is
                // bound.
                TagManager.initKeyword(textView, item.log!!)
                val recyclerView = holder.getView(R.id.rv_tag) as RecyclerView
                // Builds the tag row with the time first and the tags after it, e.g. a time plus
                // tags a and b gives [time, a, b]; entries without tags get only the time.
                var array= arrayListOf<String>().apply {
                    add(sdf.format(Date(item.time)))
                    item.tags?.also { addAll(it) }
                }.toTypedArray()
                TagManager.initTagRv(recyclerView,null,*array)
            }
        }
        adapter?.setItemDataClickListner(object : BaseAdapter.OnRecyclerViewItemDataClickListener<Any>{
            override fun onItemClick(entry: Any?, position: Int) {
                // The cast assumes the adapter passes back its own GeneralLogBean; a null entry or
                // any other type throws.
                var bean= entry as GeneralLogBean
                val list= arrayListOf<String>().also {
                    it.add(sdf.format(Date(bean.time)))
                    bean.log?.also { log -> it.add(log) }
                    bean.tags?.also { tag -> it.addAll(tag) }
                }
                ContentActivity.toActivity(this@GeneralLogActivity,list.toTypedArray())
            }
        })
        val layoutManager = LinearLayoutManager(this)
        // Lays the rows out from the bottom, so the last entries of the list are in view when the
        // screen opens.
        layoutManager.stackFromEnd = true
        rv_log.layoutManager = layoutManager
        rv_log.adapter = adapter
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updataData() {
        try {
            list.clear()
            val control = DebugSystem.getDebugLogControl() as DebugLogControl
            // LOG_TYPE_ALL shows logs of every type
            if(logType==DebugConfigManager.LOG_TYPE_ALL) {
                list.addAll(control.logs)

            }else{
                // Keeps only entries whose type equals logType exactly and preserves their order,
                // e.g. logType 2 keeps the type 2 entries and drops all others.
                for (log in control.logs) {
                    if (log.type == logType) {
                        list.add(log)
                    }
                }
            }
            adapter?.setData(list)

        } catch (e: Exception) {
            // An exception, such as the cast of the log control failing, is only printed; the
            // adapter then keeps its earlier data while list may already be cleared or partly
            // filled.
            e.printStackTrace()
        }
    }

}
