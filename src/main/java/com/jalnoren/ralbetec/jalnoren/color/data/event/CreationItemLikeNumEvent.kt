/*
 * Immutable event value wrapping a map of string keys to string values.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.event

data class CreationItemLikeNumEvent(val payload: Map<String, String>)
