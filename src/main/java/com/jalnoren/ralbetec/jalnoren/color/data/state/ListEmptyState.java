/*
 * List state singleton implementing ListUiState without a type argument; the private constructor
 * leaves INSTANCE as its only object.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListEmptyState implements ListUiState {
    @NotNull
    public static final ListEmptyState INSTANCE = new ListEmptyState();

    private ListEmptyState() {
    }

    /**
     * Equality depends on class alone, so every ListEmptyState matches and the constant hashCode
     * agrees with it.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof ListEmptyState)) return false;
        ListEmptyState other = (ListEmptyState) object;
        return true;

    }

    @Override
    public int hashCode() {
        return 378588216;
    }

    @Override
    @NotNull
    public String toString() {
        return "ListEmptyState";
    }
}
