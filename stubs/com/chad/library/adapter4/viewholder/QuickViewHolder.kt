// Stand-in for BaseRecyclerViewAdapterHelper 4 (com.chad.library.adapter4, not served): a holder that inflates its layout and finds item views by id.
package com.chad.library.adapter4.viewholder

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class QuickViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    constructor(@LayoutRes layoutResId: Int, parent: ViewGroup) :
        this(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    private val views = SparseArray<View>()

    /**
     * A missing id throws IllegalStateException as in the library, but this stub's message leaves
     * out the id.
     */
    fun <T : View> getView(viewId: Int): T =
        getViewOrNull(viewId) ?: throw IllegalStateException("No view found with id ")

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getViewOrNull(viewId: Int): T? {
        val cached = views.get(viewId)
        if (cached != null) return cached as T
        return itemView.findViewById<T>(viewId)?.also { views.put(viewId, it) }
    }

    fun setText(viewId: Int, value: CharSequence?): QuickViewHolder = apply { getView<TextView>(viewId).text = value }

    fun setText(viewId: Int, strId: Int): QuickViewHolder = apply { getView<TextView>(viewId).setText(strId) }

    fun setImageResource(viewId: Int, imageResId: Int): QuickViewHolder = apply { getView<ImageView>(viewId).setImageResource(imageResId) }

    fun setVisible(viewId: Int, isVisible: Boolean): QuickViewHolder =
        apply { getView<View>(viewId).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE }

    fun setGone(viewId: Int, isGone: Boolean): QuickViewHolder =
        apply { getView<View>(viewId).visibility = if (isGone) View.GONE else View.VISIBLE }
}
