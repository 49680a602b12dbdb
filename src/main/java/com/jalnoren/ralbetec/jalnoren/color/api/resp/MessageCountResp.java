/*
 * Immutable response holding one like count, set only through the constructor.
 */
package com.jalnoren.ralbetec.jalnoren.color.api.resp;

import androidx.annotation.Keep;

@Keep
public final class MessageCountResp {
    private final int totalLike;

    public MessageCountResp(int totalLike) {
        this.totalLike = totalLike;
    }

    public final int getTotalLike() {
        return totalLike;
    }
}
