/*
 * Inflates a layout for a BaseInitActivity and hands the root view to a callback on the main
 * thread. With async enabled, AsyncLayoutInflater's listener is bridged into a coroutine through
 * suspendCoroutine; otherwise View.inflate runs inline. Callers use only the public
 * inflateContentView with a callback.
 */
package com.jalnoren.color.base.activity.owner

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.jalnoren.color.base.activity.BaseInitActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LazyInflater @JvmOverloads constructor(
    private val activity: BaseInitActivity,
    private val enableAsync: Boolean = true
) {

    private val inflater = AsyncLayoutInflater(activity)
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    @SuppressLint("InflateParams")
    fun inflateContentView(layoutResId: Int, success: (View) -> Unit) {
        coroutineScope.launch {
            val view = if (enableAsync) {
                inflateContentView(layoutResId)
            } else {
                // With a null parent, the root's XML layout params are not resolved.
                View.inflate(activity, layoutResId, null)
            }
            success(view!!)
        }
    }

    private suspend fun inflateContentView(@LayoutRes layoutResId: Int): View? {
        return withContext(Dispatchers.Main) {
            // The content frame only supplies layout params; AsyncLayoutInflater inflates with
            // attachToRoot false, so the view is not added.
            val parent = activity.findViewById<ViewGroup>(android.R.id.content)
            // Suspends until the inflater's main-thread callback resumes the continuation with the
            // inflated view.
            suspendCoroutine {
                inflater.inflate(layoutResId, parent) { view: View, _: Int, _: ViewGroup? ->
                    it.resume(view)
                }
            }
        }
    }
}
