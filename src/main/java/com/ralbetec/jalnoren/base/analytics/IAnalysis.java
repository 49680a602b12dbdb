/*
 * Joins IBaseAnalysis and IMapAnalysis and adds a user-property setter with a non-null 1 to 24
 * character name and a nullable value of at most 36.
 */
package com.ralbetec.jalnoren.base.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

public interface IAnalysis extends IBaseAnalysis, IMapAnalysis {
    void setUserProperty(@NonNull @Size(max = 24, min = 1) String name,
                         @Nullable @Size(max = 36) String value);
}
