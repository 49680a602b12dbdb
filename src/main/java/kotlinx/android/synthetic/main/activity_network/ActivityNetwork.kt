/*
 * Gets the rv_network RecyclerView, throwing NullPointerException when that id is absent.
 */
package kotlinx.android.synthetic.main.activity_network

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.debug.R

val Activity.rv_network: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_network)!!
