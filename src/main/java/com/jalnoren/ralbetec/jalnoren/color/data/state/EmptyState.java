/*
 * Stateless PageUiState singleton. The private constructor leaves INSTANCE as the only object, so
 * == and equals agree.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Desc: 整体页面空UI
 */
public final class EmptyState implements PageUiState {
    @NotNull
    public static final EmptyState INSTANCE = new EmptyState();

    private EmptyState() {
    }

    /**
     * Any EmptyState is equal to any other, which is why hashCode returns one fixed value.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof EmptyState)) return false;
        EmptyState other = (EmptyState) object;
        return true;

    }

    @Override
    public int hashCode() {
        return -523421702;
    }

    @Override
    @NotNull
    public String toString() {
        return "EmptyState";
    }
}
