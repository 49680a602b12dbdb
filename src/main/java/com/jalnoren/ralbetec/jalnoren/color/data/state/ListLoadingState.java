/*
 * List state singleton implementing ListUiState without a type argument; the private constructor
 * leaves INSTANCE as its only object.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListLoadingState implements ListUiState {
    @NotNull
    public static final ListLoadingState INSTANCE = new ListLoadingState();

    private ListLoadingState() {
    }

    /**
     * Any ListLoadingState equals any other, so hashCode can return one fixed value and stay
     * consistent.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof ListLoadingState)) return false;
        ListLoadingState other = (ListLoadingState) object;
        return true;

    }

    @Override
    public int hashCode() {
        return 2145394857;
    }

    @Override
    @NotNull
    public String toString() {
        return "ListLoadingState";
    }
}
