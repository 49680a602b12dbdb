/*
 * View getters for the rest-tip fragment layout: three ImageViews named cb_*, three
 * EyecareModelView entries and eleven TextViews for tips and times. Each access searches the
 * receiver's subtree and applies !!, so call them on the inflated fragment root. A missing id
 * throws NullPointerException.
 */
package kotlinx.android.synthetic.main.fragment_resttip.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.widget.EyecareModelView

/**
 * These are ImageViews despite the cb_ prefix, so isChecked is not available on them.
 */
val View.cb_babyAlarm: ImageView get() = findViewById<ImageView>(R.id.cb_babyAlarm)!!
val View.cb_eyecare: ImageView get() = findViewById<ImageView>(R.id.cb_eyecare)!!
val View.cb_nightRest: ImageView get() = findViewById<ImageView>(R.id.cb_nightRest)!!
/**
 * Cast to EyecareModelView, so another class under this id throws ClassCastException on access.
 */
val View.em_outdoor: EyecareModelView get() = findViewById<EyecareModelView>(R.id.em_outdoor)!!
val View.em_recommended: EyecareModelView get() = findViewById<EyecareModelView>(R.id.em_recommended)!!
val View.em_sleeping: EyecareModelView get() = findViewById<EyecareModelView>(R.id.em_sleeping)!!
val View.tv_babyAlarm_Tip: TextView get() = findViewById<TextView>(R.id.tv_babyAlarm_Tip)!!
val View.tv_brushTip: TextView get() = findViewById<TextView>(R.id.tv_brushTip)!!
val View.tv_brushtime: TextView get() = findViewById<TextView>(R.id.tv_brushtime)!!
val View.tv_eatTip: TextView get() = findViewById<TextView>(R.id.tv_eatTip)!!
val View.tv_eattime: TextView get() = findViewById<TextView>(R.id.tv_eattime)!!
val View.tv_noonTip: TextView get() = findViewById<TextView>(R.id.tv_noonTip)!!
val View.tv_noontime: TextView get() = findViewById<TextView>(R.id.tv_noontime)!!
val View.tv_rest_describe: TextView get() = findViewById<TextView>(R.id.tv_rest_describe)!!
val View.tv_rest_uptime: TextView get() = findViewById<TextView>(R.id.tv_rest_uptime)!!
val View.tv_sleeptime: TextView get() = findViewById<TextView>(R.id.tv_sleeptime)!!
val View.tv_waketime: TextView get() = findViewById<TextView>(R.id.tv_waketime)!!
