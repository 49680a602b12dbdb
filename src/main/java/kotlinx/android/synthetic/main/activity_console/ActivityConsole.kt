/*
 * Activity getters for the debug console screen: a ViewPager with its TabLayout, a search
 * EditText, four RecyclerViews, two LinearLayouts, a TextView and the DrawerLayout. Each getter
 * searches anew and applies !!, so reading one when the current layout lacks that id throws
 * NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_console

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalnoren.plugin.debugsystem.R

val Activity.tab_vp: ViewPager get() = findViewById<ViewPager>(R.id.tab_vp)!!
val Activity.tab_layout: TabLayout get() = findViewById<TabLayout>(R.id.tab_layout)!!
val Activity.et_search: EditText get() = findViewById<EditText>(R.id.et_search)!!
val Activity.rv_widgets: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_widgets)!!
val Activity.lin_net: LinearLayout get() = findViewById<LinearLayout>(R.id.lin_net)!!
val Activity.tv_net_num: TextView get() = findViewById<TextView>(R.id.tv_net_num)!!
val Activity.rv_info: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_info)!!
val Activity.rv_logs: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_logs)!!
val Activity.rv_funs: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_funs)!!
val Activity.layout_widgets: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_widgets)!!
/**
 * Typed as the androidx DrawerLayout, so the layout must use that class under R.id.drawer or the
 * cast fails.
 */
val Activity.drawer: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawer)!!
