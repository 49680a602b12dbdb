package com.ralbetec.android.base;

/**
 * Unchecked: callers need not declare or catch it.
 */
public class ModuleUnRegisterException extends RuntimeException {

    public ModuleUnRegisterException(String message) {
        super(message);
    }
}
