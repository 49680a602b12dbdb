/*
 * Response wrapper for a list of published paintings exposed through a getter.
 */
package com.jalnoren.ralbetec.jalnoren.color.api.resp;

import androidx.annotation.Keep;

import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

@Keep
public final class MyPaintsResp {
    @NotNull
    private List<CommunityPublishPaintBean> paints = CollectionsKt.emptyList();

    @NotNull
    public final List<CommunityPublishPaintBean> getPaints() {
        return this.paints;
    }
}
