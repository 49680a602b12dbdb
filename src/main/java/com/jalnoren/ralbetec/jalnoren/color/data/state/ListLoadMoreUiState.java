/*
 * Marker interface with no members; the load-more singletons implement it without type arguments.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

public interface ListLoadMoreUiState<T> {
}
