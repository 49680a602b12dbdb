/*
 * Keeps one shared highlight keyword and applies it when tag and log text is shown, marking the
 * first case-insensitive match in red. Tag lists in a RecyclerView reuse a single adapter stored
 * in the view's tag, so later calls only swap the data. Small helpers merge tag arrays, turn stack
 * traces into strings, run a case-insensitive filter and map Android log priorities to single
 * letters.
 */
package com.ralbetec.jalnoren.debug.manager

import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.base.BaseAdapter
import com.ralbetec.jalnoren.debug.base.BaseViewHolder
import java.util.Arrays
import java.util.Locale

object TagManager {
    // 高亮关键字
    var mKeyWord: String? = null

    /**
     * The vararg tags come first, then the array's, and a null array counts as empty: first
     * ("a","b") with second ["c"] gives ["a","b","c"].
     */
    fun mergeTag(second: Array<String>?, vararg first: String): Array<String> {
        val secondTags = second ?: arrayOf()
        val result = Arrays.copyOf(first, first.size + secondTags.size)
        System.arraycopy(secondTags, 0, result, first.size, secondTags.size)
        return result
    }

    @JvmStatic
    fun initTagRv(rv: RecyclerView, listener: BaseAdapter.OnRecyclerViewItemDataClickListener<*>?, vararg tag: String) {
        val list = tag.toList()
        var backAdapter: BaseAdapter<String>? = null
        // After the first call the adapter lives in rv.tag, so later calls only replace the data;
        // the layout manager and click listener are set only on that first call.
        if (rv.tag is BaseAdapter<*>) {
            backAdapter = rv.tag as BaseAdapter<String>
        }
        if (backAdapter == null) {
            backAdapter = object : BaseAdapter<String>(R.layout.item_tag, list) {
                override fun convert(holder: BaseViewHolder, item: String?) {
                    val view = holder.getView<View>(R.id.tv_tag)
                    initKeyword(view as TextView, item)
                }
            }
            rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
            rv.adapter = backAdapter
            rv.tag = backAdapter
            backAdapter.setItemDataClickListner(listener)
        } else {
            backAdapter.data = list
        }
    }

    @JvmStatic
    fun initKeyword(tvContent: TextView, content: String?) {
        // Plain text is shown when there is nothing to highlight.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(mKeyWord)) {
            tvContent.text = content
            return
        }

        if (content!!.lowercase(Locale.getDefault()).contains(mKeyWord!!.lowercase(Locale.getDefault()))) {
            // Only the first occurrence is highlighted: for content "GetUser" and keyword "user",
            // index is 3, giving "Get", "User" in red, and "".
            val index = content.indexOf(mKeyWord!!, ignoreCase = true)
            if (-1 == index) {
                return
            }
            val substringA = content.substring(0, index)
            val substringB = content.substring(index, index + mKeyWord!!.length)
            val substringC = content.substring(index + mKeyWord!!.length)

            tvContent.text = Html.fromHtml("$substringA<font color=#FF0000>$substringB</font>$substringC")
        } else {
            tvContent.text = content
        }
    }

    fun transformStackTrace(stackTraceElements: Array<StackTraceElement>?): Array<String>? {
        // Both null and empty input return null, not an empty array.
        if (stackTraceElements == null || stackTraceElements.isEmpty()) {
            return null
        }
        return Array(stackTraceElements.size) { stackTraceElements[it].toString() }
    }

    // Does nothing; stack traces are not displayed.
    fun showStackTrace(drawerLayout: DrawerLayout?, rvStackTrace: RecyclerView?, stackTraceElements: Array<StackTraceElement>?) {
    }

    /**
     * The first argument is the search term and the rest are searched. An empty term matches
     * everything. With no arguments, msg[0] throws, which is caught, and the result is false.
     * Example: ("err", "Error loading") gives true.
     */
    fun isContains(vararg msg: String): Boolean {
        try {
            val first = msg[0]
            if (TextUtils.isEmpty(first)) {
                return true
            }
            for (i in 1 until msg.size) {
                if (TextUtils.isEmpty(msg[i])) {
                    continue
                }
                if (msg[i].lowercase(Locale.getDefault()).contains(first.lowercase(Locale.getDefault()))) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getLogType(type: Int): String {
        // Any other priority, including VERBOSE, maps to "v".
        return when (type) {
            Log.ASSERT -> "a"
            Log.DEBUG -> "d"
            Log.ERROR -> "e"
            Log.INFO -> "i"
            Log.WARN -> "w"
            else -> "v"
        }
    }
}
