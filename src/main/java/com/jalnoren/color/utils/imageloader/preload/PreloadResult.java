/*
 * Holds the outcome of a preload as a plain mutable bean. Callers set a success flag and either
 * the resulting file or an error message. No check ties the flag to which field is filled.
 */
package com.jalnoren.color.utils.imageloader.preload;

import java.io.File;

/**
 * 预加载结果
 */
public class PreloadResult {

    /**
     * Starts false, so a fresh result reads as failed until setSuccess(true) is called.
     */
    private boolean success;
    private String errorMsg;
    private File file;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public File getFile() {
        return file;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
