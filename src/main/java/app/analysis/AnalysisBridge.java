package app.analysis;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.ralbetec.jalnoren.base.analytics.IAnalysis;

/**
 * 统计组件
 */
public final class AnalysisBridge {

    /**
     * 事件统计
     */
    public static void trackEvent(final IAnalysis iAnalysis, final @Size(min = 1, max = 24) @NonNull String event, final @Size(max = 36) @Nullable String desp) {
    }
}
