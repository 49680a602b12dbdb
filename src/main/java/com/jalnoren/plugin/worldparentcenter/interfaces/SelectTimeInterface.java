/*
 * Callback that receives one selected time as a non-null string.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces;

import org.jetbrains.annotations.NotNull;

public interface SelectTimeInterface {

    void selectTime(@NotNull String selectTime);
}
