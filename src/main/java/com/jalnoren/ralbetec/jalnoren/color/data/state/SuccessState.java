/*
 * Stateless PageUiState singleton. The private constructor leaves INSTANCE as the only object, so
 * callers may compare it with == or equals.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Desc: 整体页面UI---正常UI
 */
public final class SuccessState implements PageUiState {
    @NotNull
    public static final SuccessState INSTANCE = new SuccessState();

    private SuccessState() {
    }

    /**
     * Any SuccessState is equal to any other, which keeps the fixed hashCode consistent with
     * equals.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof SuccessState)) return false;
        SuccessState other = (SuccessState) object;
        return true;

    }

    @Override
    public int hashCode() {
        return 833317252;
    }

    @Override
    @NotNull
    public String toString() {
        return "SuccessState";
    }
}
