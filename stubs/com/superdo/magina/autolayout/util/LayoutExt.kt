// Stand-in for the maker's auto-layout library (com.superdo.magina.autolayout): Kotlin view extensions in design units.
package com.superdo.magina.autolayout.util

import android.view.View
import android.widget.TextView

fun View.adapterView4RL(width: Float, height: Float) = LayoutUtil.adapterView4RL(this, width, height)

fun View.adapterView4FL(width: Float, height: Float) = LayoutUtil.adapterView4RL(this, width, height)

fun View.setViewPadding(left: Float, top: Float, right: Float, bottom: Float) =
    LayoutUtil.setViewPadding(this, left, top, right, bottom)

fun TextView.adapterTextSize(units: Int) = LayoutUtil.adapterTextSize(this, units.toFloat())
