/*
 * Load-more state singleton implementing ListLoadMoreUiState without a type argument; with the
 * constructor private, INSTANCE is its only object.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListLoadMoreLoading implements ListLoadMoreUiState {
    @NotNull
    public static final ListLoadMoreLoading INSTANCE = new ListLoadMoreLoading();

    private ListLoadMoreLoading() {
    }

    /**
     * Matches any ListLoadMoreLoading by class alone, which the fixed hashCode below agrees with.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof ListLoadMoreLoading)) return false;
        ListLoadMoreLoading other = (ListLoadMoreLoading) object;
        return true;

    }

    @Override
    public int hashCode() {
        return 769949421;
    }

    @Override
    @NotNull
    public String toString() {
        return "ListLoadMoreLoading";
    }
}
