/*
 * Int states of a resource pack's download, which lint checks wherever a value is annotated with
 * DynamicState. -1 marks an unsupported pack, 0 a pack not yet downloaded, and 1 to 7 the later
 * states.
 */
package com.ralbetec.jalnoren.gameassets.base.model;

import androidx.annotation.IntDef;

/**
 * Download state of a dynamic resource pack.
 */
@IntDef({DynamicState.UNSUPPORT, DynamicState.UNDOWNLOAD, DynamicState.PENDING, DynamicState.START,
        DynamicState.DOWNLOADING, DynamicState.FAILED, DynamicState.COMPLETED, DynamicState.PAUSED,
        DynamicState.WAITING_WIFI})
public @interface DynamicState {
    int UNSUPPORT = -1;
    int UNDOWNLOAD = 0;
    int PENDING = 1;
    int START = 2;
    int DOWNLOADING = 3;
    int FAILED = 4;
    int COMPLETED = 5;
    int PAUSED = 6;
    int WAITING_WIFI = 7;
}
