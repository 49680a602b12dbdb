/*
 * Carries a connection-state event whose type is one of the Type constants, DISCONNECTED (1) or
 * CONNECTED (2); the IntDef lets lint flag other ints passed to setType.
 */
package com.jalnoren.bbipc;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IPCRxBean {
    public static final String TAG = "IPCRxBean";
    private int type;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.DISCONNECTED, Type.CONNECTED})
    public @interface Type {
        int CONNECTED = 2;
        int DISCONNECTED = 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
