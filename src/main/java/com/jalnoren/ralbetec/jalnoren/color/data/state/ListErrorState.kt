/*
 * List state holding an error message for a failed list load.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state

data class ListErrorState(val error: String) : ListUiState<Nothing>
