/*
 * Load-more state singleton implementing ListLoadMoreUiState without a type argument; INSTANCE is
 * the only object the private constructor allows.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListLoadMoreFinal implements ListLoadMoreUiState {
    @NotNull
    public static final ListLoadMoreFinal INSTANCE = new ListLoadMoreFinal();

    private ListLoadMoreFinal() {
    }

    /**
     * Any ListLoadMoreFinal counts as equal, so returning one fixed hash value keeps hashCode
     * consistent with equals.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof ListLoadMoreFinal)) return false;
        ListLoadMoreFinal other = (ListLoadMoreFinal) object;
        return true;

    }

    @Override
    public int hashCode() {
        return 245372775;
    }

    @Override
    @NotNull
    public String toString() {
        return "ListLoadMoreFinal";
    }
}
