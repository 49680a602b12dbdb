/*
 * Load-more state singleton implementing ListLoadMoreUiState without a type argument; the private
 * constructor limits it to INSTANCE.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListLoadMoreNone implements ListLoadMoreUiState {
    @NotNull
    public static final ListLoadMoreNone INSTANCE = new ListLoadMoreNone();

    private ListLoadMoreNone() {
    }

    /**
     * Equality depends on class alone, so every ListLoadMoreNone matches, consistent with the
     * constant hashCode.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof ListLoadMoreNone)) return false;
        ListLoadMoreNone other = (ListLoadMoreNone) object;
        return true;

    }

    @Override
    public int hashCode() {
        return 1809274663;
    }

    @Override
    @NotNull
    public String toString() {
        return "ListLoadMoreNone";
    }
}
