/*
 * Creates its view binding only once per instance in onCreate and returns that same root from
 * every onCreateView. It detaches the root from any earlier parent first, so the root can be
 * attached again.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseOnceBindingFragment<VB : ViewBinding> : Fragment() {

    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::binding.isInitialized) {
            binding = createBinding(savedInstanceState)
            onBindViewAttachedRoot()
        }
    }

    protected abstract fun createBinding(savedInstanceState: Bundle?): VB

    protected open fun onBindViewAttachedRoot() {}

    /**
     * Relies on onCreate having set binding, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).removeView(binding.root)
        }
        return binding.root
    }
}
