/*
 * Immutable event value carrying one flag, hasDiff, with data-class equality.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.event

data class CreationLikeNumEvent(val hasDiff: Boolean)
