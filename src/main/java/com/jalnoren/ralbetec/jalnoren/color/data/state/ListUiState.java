/*
 * Marker interface with no members; ListEmptyState and ListLoadingState implement it without type
 * arguments.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

public interface ListUiState<T> {
}
