/*
 * Gives Int and Float a px property that forwards to getPx().
 */
package com.jalnoren.ralbetec.jalnoren.color.util

/**
 * 设计稿尺寸换算为像素，同 getPx()
 */
val Int.px: Int get() = getPx()

val Float.px: Float get() = getPx()
