/*
 * Page state holding a loaded community detail response for display.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state

import com.jalnoren.ralbetec.jalnoren.color.api.resp.CommunityDetailResp

data class CreationDetailState(val data: CommunityDetailResp) : PageUiState
