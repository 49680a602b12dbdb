package com.jalnoren.color.utils.sound;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only a private constant naming the platform's volume-changed broadcast action.
 */
public final class VolumeReceiverKt {

    @NotNull
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

}
