/*
 * Gets the rv_log RecyclerView, throwing NullPointerException when that id is absent.
 */
package kotlinx.android.synthetic.main.activity_general_log

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.debug.R

val Activity.rv_log: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_log)!!
