/*
 * Opens one entry of the debug page list full-screen, picked by the index passed in the launching
 * intent. initData looks up the entry, and initView chooses how to host it. A FragmentPageData's
 * own fragment is added directly. A WidgetPageData is wrapped in a WidgetFragment that gets the
 * same index.
 */
package com.ralbetec.jalnoren.debug.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralbetec.jalnoren.debug.DebugSystem
import com.ralbetec.jalnoren.debug.R
import com.ralbetec.jalnoren.debug.page.BasePageData
import com.ralbetec.jalnoren.debug.page.FragmentPageData
import com.ralbetec.jalnoren.debug.page.WidgetPageData
import com.ralbetec.jalnoren.debug.ui.fragment.WidgetFragment

class PageActivity : AppCompatActivity() {
    var position = -1
    var pageData: BasePageData? = null

    companion object {
        val DATA_ID_KEY = "DATA_ID_KEY"

        /**
         * Passes the entry's index in the debug page list as an int extra under DATA_ID_KEY;
         * initData reads it back.
         */
        fun toActivity(activity: Activity, position: Int) {
            val intent = Intent(activity, PageActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(DATA_ID_KEY, position)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page)
        initData()
        initView()
    }

    private fun initData() {
        // Falls back to -1 when no extra was sent. This index is also handed to WidgetFragment, so
        // both must refer to the same page list.
        position = intent.getIntExtra(DATA_ID_KEY, -1)
        pageData =
            DebugSystem.getDebugPageControl().getPageList()[position]
        // finish() does not stop onCreate, so initView still runs; its own null check keeps it
        // from adding a fragment.
        if (pageData == null) {
            finish()
        }
    }

    private fun initView() {
        // After a configuration change the fragment manager restores the earlier fragment into
        // R.id.fragment, so adding only when that slot is empty avoids a second copy.
        if (pageData != null && supportFragmentManager.findFragmentById(R.id.fragment) == null) {
            if (pageData is FragmentPageData) {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragment, (pageData as FragmentPageData).fragment)
                    .commit()
            } else if (pageData is WidgetPageData) {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragment, WidgetFragment.newInstance(position))
                    .commit()
            }
        }
    }

}
