/*
 * Checked exception that carries only a message and adds nothing to Exception.
 */
package com.ralbetec.android.analysis.exception;

public class ModuleRejectInitException extends Exception {

    public ModuleRejectInitException(String message) {
        super(message);
    }
}
