package com.ralbetec.jalnoren.download.helper;

/**
 * A kind of downloaded file (its type name), registered with FileTypeManager.
 */
public abstract class BaseFileTypeHelper {
    /**
     * The key in FileTypeManager; a helper returning null is never registered.
     */
    public abstract String getFileType();
}
