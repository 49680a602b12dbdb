/*
 * Stateless PageUiState singleton. With a private constructor, INSTANCE is its only object, so
 * identity and equals coincide.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Desc: 整体页面加载中状态
 */
public final class LoadingState implements PageUiState {
    @NotNull
    public static final LoadingState INSTANCE = new LoadingState();

    private LoadingState() {
    }

    /**
     * Matches any LoadingState by class alone, which is why hashCode returns one constant.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof LoadingState)) return false;
        LoadingState other = (LoadingState) object;
        return true;

    }

    @Override
    public int hashCode() {
        return -1397709845;
    }

    @Override
    @NotNull
    public String toString() {
        return "LoadingState";
    }
}
