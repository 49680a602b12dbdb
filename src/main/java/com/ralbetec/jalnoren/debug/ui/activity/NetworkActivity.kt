/*
 * Shows recorded HTTP requests from DebugNetworkManager.logs, one row per HttpGroup, and opens a
 * detail view in ContentActivity when a row is tapped. initView builds the adapter, which colors
 * each row by request state and fills its tag row; updateData then hands the adapter the recorded
 * list. showHttpInfo turns one request into a list of labeled lines, listing the headers both raw
 * and with two named headers Base64-decoded, and passes them on. Zero times mean a value not yet
 * recorded and are replaced by fixed labels.
 */
package com.ralbetec.jalnoren.debug.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.base.BaseAdapter
import com.ralbetec.jalnoren.debug.base.BaseViewHolder
import com.jalnoren.plugin.debugsystem.bean.HttpGroup
import com.ralbetec.jalnoren.debug.manager.DebugNetworkManager
import com.ralbetec.jalnoren.debug.manager.TagManager
import com.ralbetec.jalnoren.bbnetwork.util.Base64Utils
import com.ralbetec.jalnoren.debug.utils.StringUtil
import kotlinx.android.synthetic.main.activity_network.*
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NetworkActivity : AppCompatActivity() {
    @SuppressLint("SimpleDateFormat")
    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)

    private var mAdapter: BaseAdapter<HttpGroup>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network)

        initView()
        updateData()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        mAdapter = object : BaseAdapter<HttpGroup>(R.layout.item_list, null) {
            @SuppressLint("WrongConstant", "SetTextI18n")
            override fun convert(holder: BaseViewHolder, item: HttpGroup) {
                val msg = holder.getView(R.id.tv_msg) as TextView
                val bg = holder.getView(R.id.lin_bg) as LinearLayout
                // state 1: succeeded, 2: failed, otherwise still loading
                if (item.state == 1) {
                    msg.setTextColor(resources.getColor(R.color.color_http_load_success))
                } else if (item.state == 2) {
                   msg.setTextColor(resources.getColor(R.color.color_http_load_error))
                } else {
                    msg.setTextColor(resources.getColor(R.color.color_http_loading))
                }
                val msg2 = holder.getView(R.id.tv_msg) as TextView
                // The URL is the row's main text, set through TagManager.initKeyword on the same
                // tv_msg view whose color was just chosen.
                TagManager.initKeyword(msg2, item.url)
                val timeConsuming =
                    if (item.timeConsuming == 0L) "加载中" else "耗时" + item.timeConsuming + "ms"
                val startTime =
                    if (item.startTime == 0L) "开始时间" else sdf.format(Date(item.startTime))
                val endTime = if (item.endTime == 0L) "结束时间" else sdf.format(Date(item.endTime))
                val tagRv = holder.getView(R.id.rv_tag) as RecyclerView
                // Tag row order is method, duration, start time, end time, then decoded request
                // parameters; StringUtil.decode must return non-null here or binding the row
                // throws.
                val strings: Array<String> = arrayOf(
                    item.method,
                    timeConsuming,
                    startTime,
                    endTime,
                    StringUtil.decode(item.requestParameters)!!
                )
                TagManager.initTagRv(tagRv, null, *strings)
            }
        }
        mAdapter?.setItemDataClickListner(object : BaseAdapter.OnRecyclerViewItemDataClickListener<Any> {
            override fun onItemClick(entry: Any?, position: Int) {
                showHttpInfo(entry as HttpGroup)
            }
        })
        val layoutManager = LinearLayoutManager(this)
        // Anchors the list at the bottom so the last recorded requests are in view when the screen
        // opens.
        layoutManager.stackFromEnd = true
        rv_network.layoutManager = layoutManager
        rv_network.adapter = mAdapter
    }

    private fun updateData() {
        // Called only from onCreate, so requests recorded after the screen opens are not pulled in
        // by this method.
        mAdapter?.setData(DebugNetworkManager.logs)
    }

    /**
     * Builds the detail lines in a fixed order: URL, decoded parameters, decoded response, raw
     * headers, decoded headers, start time, end time, duration, method, protocol, content type,
     * content length and errors.
     */
    fun showHttpInfo(data: HttpGroup) {
        val timeConsuming =
            if (data.timeConsuming == 0L) "加载中" else "耗时" + data.timeConsuming + "ms"
        val startTime =
            if (data.startTime == 0L) "开始时间" else sdf.format(Date(data.startTime))
        val endTime = if (data.endTime == 0L) "结束时间" else sdf.format(Date(data.endTime))
        val content = mutableListOf<String>()
        content.add("请求链接:" + data.url)
        content.add("请求参数:" + StringUtil.decode(data.requestParameters))
        content.add("请求结果:" + StringUtil.decode(data.responseContent))
        val stringBuffer = StringBuffer()
        stringBuffer.append("加密请求头:")
        // Each header becomes its own key:value line under a single label, so the whole header
        // block is one entry in the detail list.
        for (key in data.headers.keys) {
            stringBuffer.append("\n" + key + ":" + data.headers[key])
        }
        content.add(stringBuffer.toString())

        val stringBuffer1 = StringBuffer()
        stringBuffer1.append("解密请求头:")
        for (key in data.headers.keys) {
            var value = data.headers[key]
            // Only these two header values are Base64-decoded as UTF-8 text; every other header is
            // copied unchanged, so the two header blocks differ only in these keys.
            if ("CommonHeaderData" == key || "CommonHeaderInfo" == key) {
                try {
                    value = String(Base64Utils.decode(value), Charset.forName("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            stringBuffer1.append("\n" + key + ":" + value)
        }
        content.add(stringBuffer1.toString())

        content.add("请求开始时间:" + startTime)
        content.add("请求结束时间:" + endTime)
        content.add(timeConsuming)
        content.add("请求方式:" + data.method)
        content.add("请求协议:" + data.protocol)
        content.add("请求内容类型:" + data.contentType)
        content.add("请求内容长度:" + data.contentLength)

        val stringBuffer3 = StringBuffer()
        stringBuffer3.append("错误数据:")
        // Errors are joined one per line after the label; with no errors the entry holds only the
        // label.
        for (error in data.errors) {
            stringBuffer3.append("\n$error")
        }
        content.add(stringBuffer3.toString())
        ContentActivity.toActivity(this, content.toTypedArray())
    }

}
