package com.jalnoren.ralbetec.jalnoren.color.data.state;

/**
 * @Desc: 整体页面UI状态<br/>
 * EmptyState: 空UI<br/>
 * LoadingState: 加载中UI<br/>
 * SuccessState: 正常状态<br/>
 */
public interface PageUiState {
}
