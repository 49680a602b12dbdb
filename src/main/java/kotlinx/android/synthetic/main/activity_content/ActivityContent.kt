/*
 * Activity getters for the content screen's rv_content list and floatbutton; !! throws
 * NullPointerException if either id is absent.
 */
package kotlinx.android.synthetic.main.activity_content

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnoren.plugin.debugsystem.R

val Activity.rv_content: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_content)!!
val Activity.floatbutton: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.floatbutton)!!
