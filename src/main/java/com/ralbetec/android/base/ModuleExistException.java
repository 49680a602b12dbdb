package com.ralbetec.android.base;

/**
 * Checked, so registerModule passes it on to its callers.
 */
public class ModuleExistException extends Exception {

    public ModuleExistException(String message) {
        super(message);
    }
}
