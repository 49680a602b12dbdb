/*
 * Activity getters for the close-banner screen; the !! turns a missing view into a
 * NullPointerException at the point of access.
 */
package kotlinx.android.synthetic.main.activity_close_banner

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.plugin.admanager.R

val Activity.closeFl: FrameLayout get() = findViewById(R.id.closeFl)!!
val Activity.vipLL: LinearLayout get() = findViewById(R.id.vipLL)!!
val Activity.closeBannerTv: TextView get() = findViewById(R.id.closeBannerTv)!!
