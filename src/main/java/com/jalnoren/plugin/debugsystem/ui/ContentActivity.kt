/*
 * Shows the strings passed in the "contents" extra as a list and lets the user share them as one
 * text. start packs its vararg strings into a bundle under that key. initList reads them back,
 * binds each one to an item row, and wires the floating button to join them with newlines for
 * LogShare. If the extra is missing, nothing is bound and the button gets no listener.
 */
package com.jalnoren.plugin.debugsystem.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoren.base.BaseAdapter
import com.jalnoren.base.BaseViewHolder
import com.jalnoren.plugin.debugsystem.R
import com.jalnoren.plugin.debugsystem.util.LogShare
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.android.synthetic.main.activity_content.*

class ContentActivity : AppCompatActivity() {

    // Stays null until initList finds the extra, and the share button reads this array.
    var contents: Array<String>?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        initList()
    }

    fun initList() {
        // The key must match the one start writes.
        val stringArrayExtra = intent.getStringArrayExtra("contents")
        if (stringArrayExtra != null) {
            contents = stringArrayExtra
            val adapter = object : BaseAdapter<String>(
                R.layout.item_content, contents!!.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setTvText(R.id.tv_msg, item)
                }
            }
            adapter.itemClickListner = object : BaseAdapter.OnRecyclerViewItemClickListener {
                // Item clicks are deliberately ignored.
                override fun onItemClick(i: Int) {
                }
            }
            rv_content.layoutManager = LinearLayoutManager(this)
            rv_content.adapter = adapter
            findViewById<FloatingActionButton>(R.id.floatbutton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    var buffer = StringBuffer()
                    contents?.let {
                        for (i in it.indices) {
                            // Each entry is followed by a newline, so ["a", "b"] becomes "a\nb\n",
                            // with a trailing newline.
                            buffer.append(it[i] + "\n")
                        }
                    }
                    LogShare.share(buffer.toString())
                }
            })
        }
    }

    companion object {
        fun start(activity: Activity, vararg msg: String) {
            // Inside the function the vararg is already an Array<String>, which putStringArray
            // accepts directly.
            val prams = msg
            val intent = Intent(activity, ContentActivity::class.java)
            val bundle = Bundle()
            bundle.putStringArray("contents", prams)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

}
