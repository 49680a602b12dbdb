/*
 * Load-more failure state; the field named message holds the Throwable.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state

data class ListLoadMoreError(val message: Throwable) : ListLoadMoreUiState<Nothing>
