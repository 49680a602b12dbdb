/*
 * Page state holding an error message from a failed page load.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state

data class ErrorState(val error: String) : PageUiState
