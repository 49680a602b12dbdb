/*
 * Mutable holder for one preload outcome: a success flag, an error message and the resource file.
 * Each field has its own setter, and the flag is set separately from the other two fields.
 */
package com.jalnoren.utils.imageloader.preload;

import java.io.File;

/**
 * ImageLoader 预加载结果
 */
public class PreloadResult {

    /**
     * 是否成功获取
     */
    private boolean success;
    /**
     * 失败信息
     */
    private String errorMsg;
    /**
     * 资源文件
     */
    private File file;


    public String getErrorMsg() {
        return errorMsg;
    }

    public File getFile() {
        return file;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
