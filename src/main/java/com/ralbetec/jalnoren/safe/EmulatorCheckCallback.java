package com.ralbetec.jalnoren.safe;

/**
 * Told what the emulator check found.
 */
public interface EmulatorCheckCallback {
    /**
     * emulatorInfo lists the signs found as "name=value;" parts, or "" when none.
     */
    void findEmulator(String emulatorInfo);
}
