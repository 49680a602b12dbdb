/*
 * A plain mutable holder of two flags. Both are false until they are set, and the class holds no
 * logic of its own.
 */
package com.ralbetec.jalnoren.safe;

/**
 * Settings of the safety checks.
 */
public class SafeConfig {
    private boolean debug;
    private boolean disableAntiDebug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDisableAntiDebug() {
        return disableAntiDebug;
    }

    public void setDisableAntiDebug(boolean disableAntiDebug) {
        this.disableAntiDebug = disableAntiDebug;
    }
}
