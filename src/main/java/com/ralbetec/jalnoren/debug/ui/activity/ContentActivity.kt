/*
 * Shows a list of text lines passed in through an Intent, one row per line, and offers a button
 * that hands all lines, serialized by Gson as a JSON array, to StringUtil.copy. Other screens open
 * it through toActivity, which stores the lines under the same extra key that initView reads back.
 */
package com.ralbetec.jalnoren.debug.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.base.BaseAdapter
import com.ralbetec.jalnoren.debug.base.BaseViewHolder
import com.ralbetec.jalnoren.debug.utils.StringUtil
import kotlinx.android.synthetic.main.activity_content.*

class ContentActivity : AppCompatActivity() {
    // Holds the lines taken from the Intent; stays null if the extra was absent.
    var data:Array<String>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        initView()
    }

    companion object {
        fun toActivity(activity: Activity, array: Array<String>) {
            var intent: Intent? = Intent(activity, ContentActivity::class.java)
            var bundle: Bundle?=Bundle()
            // The "contents" key must match the one read in initView; a different key would leave
            // the screen empty.
            bundle?.putStringArray("contents",array)
            intent?.putExtras(bundle)
            activity?.startActivity(intent)
        }
    }
    @SuppressLint("WrongConstant")
    fun initView() {
        // If the extra is missing the whole block is skipped, so the list gets no adapter and the
        // button gets no listener.
        intent.getStringArrayExtra("contents")?.let {
            data = it
            val mAdapter = object : com.ralbetec.jalnoren.debug.base.BaseAdapter<String>(R.layout.item_content, data!!.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setTvText(R.id.tv_msg,item)
                }
            }
            mAdapter.setItemClickListner { }

            rv_content.layoutManager = LinearLayoutManager(this)
            rv_content.adapter = mAdapter

            floatbutton.setOnClickListener {
                // Serializes the whole array rather than only the visible rows, e.g. lines a and b
                // become the text ["a","b"].
                StringUtil.copy(this, Gson().toJson(data))
            }
        }

    }
}
