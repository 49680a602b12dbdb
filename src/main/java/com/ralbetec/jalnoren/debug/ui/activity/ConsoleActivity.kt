/*
 * Builds the debug console screen: a list of registered widgets, app info with a network-log
 * count, a horizontal strip of log categories, and a six-column grid of debug pages. onCreate
 * inflates the layout and then fills each section in turn, reading from the DebugSystem controls,
 * DebugConfigManager and DebugNetworkManager. Tapping a log category opens GeneralLogActivity for
 * its type. Tapping a widget group shows its view in the right drawer, and any other page opens
 * PageActivity by position.
 */
package com.ralbetec.jalnoren.debug.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralbetec.jalnoren.debug.DebugSystem
import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.adapter.WidgetAdapter
import com.ralbetec.jalnoren.debug.base.BaseAdapter
import com.ralbetec.jalnoren.debug.base.BaseViewHolder
import com.ralbetec.jalnoren.debug.bean.LogModelBean
import com.ralbetec.jalnoren.debug.manager.DebugConfigManager
import com.ralbetec.jalnoren.debug.manager.DebugLogControl
import com.ralbetec.jalnoren.debug.manager.DebugNetworkManager
import com.ralbetec.jalnoren.debug.manager.DebugSystemControl
import com.ralbetec.jalnoren.debug.page.BasePageData
import com.ralbetec.jalnoren.debug.page.WidgetGroupData
import com.ralbetec.jalnoren.debug.page.widget.BaseWidget
import kotlinx.android.synthetic.main.activity_console.*

class ConsoleActivity : AppCompatActivity() {

    // Rebuilt by updateLogModelData: a combined entry first, then one per category.
    var logModels = mutableListOf<LogModelBean>()
    var funAdapter: BaseAdapter<BasePageData>? = null
    var logAdapter: BaseAdapter<LogModelBean>? = null
    var widgetAdapter: WidgetAdapter? = null
    // Own copy of the control's widget list, shared with widgetAdapter.
    var widgets = mutableListOf<BaseWidget>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_console)
        initView()
    }

    private fun initView() {
        initWidgets()
        initAppInfo()
        initLogRv()
        initFunRv()
    }

    private fun initWidgets() {
        rv_widgets.layoutManager = LinearLayoutManager(this)
        // Casts to DebugSystemControl to read its widgets; any other control type throws
        // ClassCastException.
        widgets.addAll((DebugSystem.getDebugSystemControl() as DebugSystemControl).widgets)
        widgetAdapter = WidgetAdapter(this, widgets)
        rv_widgets.adapter = widgetAdapter
    }

    private fun initAppInfo() {
        lin_net.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@ConsoleActivity, NetworkActivity::class.java))
            }
        })
        // The count is read once at creation; nothing here updates it later.
        tv_net_num.setText("" + DebugNetworkManager.logs.size)

        // Static app details shown as plain text rows.
        val infoList = mutableListOf<String>()
        infoList.add("应用包名:" + DebugConfigManager.packageName)
        infoList.add("应用渠道:" + DebugConfigManager.channel)
        infoList.add("应用版本:" + DebugConfigManager.versionName)
        rv_info.layoutManager = LinearLayoutManager(this)
        rv_info.adapter = object : BaseAdapter<String>(R.layout.item_info, infoList) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.getView<TextView>(R.id.tv_msg)
                    .setText(item)
            }
        }
    }

    private fun initLogRv() {
        val manager = LinearLayoutManager(this)
        // Horizontal strip, one card per log category.
        manager.orientation = RecyclerView.HORIZONTAL
        rv_logs.layoutManager = manager
        logAdapter = object : BaseAdapter<LogModelBean>(R.layout.item_console_log) {
            override fun convert(holder: BaseViewHolder, item: LogModelBean) {
                holder.convertView.findViewById<TextView>(R.id.tv_title).text = item.name
                holder.convertView.findViewById<TextView>(R.id.tv_all_num).text = item.allNum.toString()
            }
        }
        // The holder argument is checked against the item type; only LogModelBean items open the
        // log list for their type.
        logAdapter!!.setItemDataClickListner(object :
            BaseAdapter.OnRecyclerViewItemDataClickListener<Any?> {
            override fun onItemClick(holder: Any?, postion: Int) {
                if (holder is LogModelBean){
                    GeneralLogActivity.toActivity(this@ConsoleActivity, holder.type)
                }
            }
        });
        rv_logs.adapter = logAdapter
        // Runs after logAdapter is assigned, because updateLogModelData only pushes data through a
        // non-null adapter.
        updateLogModelData()
    }

    private fun initFunRv() {
        // Six columns of page tiles.
        val lm = StaggeredGridLayoutManager(6, RecyclerView.VERTICAL)
        rv_funs.layoutManager = lm
        // Items are the page control's pageList itself, so the click position indexes that list.
        funAdapter = object : BaseAdapter<BasePageData>(R.layout.item_console_fun, DebugSystem.getDebugPageControl().pageList) {
            override fun convert(holder: BaseViewHolder, item: BasePageData) {
                holder.convertView.findViewById<TextView>(R.id.tv_title).text = item.title
            }
        }
        funAdapter!!.setItemDataClickListner(object :
            BaseAdapter.OnRecyclerViewItemDataClickListener<Any?> {
            override fun onItemClick(holder: Any?, postion: Int) {
                // Widget groups open in the right drawer instead of a new screen.
                if( holder is WidgetGroupData){
                    var view = holder.createView(this@ConsoleActivity)
                    // Clearing first keeps only the latest group's view in the drawer.
                    layout_widgets.removeAllViews()
                    layout_widgets.addView(view)
                    drawer.openDrawer(Gravity.RIGHT)
                }else{
                    // PageActivity receives the tile position, which matches pageList order.
                    PageActivity.toActivity(this@ConsoleActivity, postion);
                }
            }
        });
        rv_funs.adapter = funAdapter
    }

    private fun updateLogModelData() {
        // Cleared first so repeated calls don't duplicate entries.
        logModels.clear()
        var allNum = 0
        var unreadNum = 0
        val logControl = DebugSystem.getDebugLogControl() as DebugLogControl
        for (entry in logControl.logModelMap) {
            allNum += entry.value.allNum
            unreadNum += entry.value.unreadNum
        }
        // LOG_TYPE_ALL marks the combined entry passed to GeneralLogActivity; its totals are the sums
        // over all categories.
        logModels.add(LogModelBean(DebugConfigManager.LOG_TYPE_ALL, "所有日志", allNum, unreadNum))
        // Category entries are the map's own beans, placed after the combined one at index 0.
        logModels.addAll(logControl.logModelMap.values)
        logAdapter?.setData(logModels);
    }




}
