/*
 * Supplies the shared-preferences name for the current mode and one shared empty CanvasRecordBean
 * that every caller of the getter receives.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.sp;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasRecordBean;

import org.jetbrains.annotations.NotNull;

public final class SpKeyColorKt {
    @NotNull
    private static final CanvasRecordBean EMPTY_CANVAS_RECORD_BEAN = new CanvasRecordBean("", java.util.Collections.emptyList(), 0.0f, 0L, 0L);

    /**
     * 动态替换的spName
     */
    @NotNull
    public static final String requireSpName() {
        // Picks "AppPrefsFile" when KidsAppUtil.isDomainDebug() returns true and "AppPrefsFileRes"
        // otherwise, so the two modes use separate names.
        return KidsAppUtil.isDomainDebug() ? "AppPrefsFile" : "AppPrefsFileRes";
    }

    @NotNull
    public static final CanvasRecordBean getEMPTY_CANVAS_RECORD_BEAN() {
        return EMPTY_CANVAS_RECORD_BEAN;
    }
}
