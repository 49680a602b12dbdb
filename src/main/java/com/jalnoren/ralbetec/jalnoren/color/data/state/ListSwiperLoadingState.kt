/*
 * List state holding a single visible flag for the loading display.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state

data class ListSwiperLoadingState(val visible: Boolean) : ListUiState<Nothing>
