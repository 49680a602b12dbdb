/*
 * Holds one server-configured crash-handling entry: the process it applies to, the crashing
 * activity's full class name, an error keyword, a handling type and an upload flag. The defaults
 * are PROCESS_ALL, HANDLE_CLOSE_PROCESS and upload true, so an entry that sets only activity or
 * keyword still gets those three values.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * Des: 线上闪退 配置类
 */
@Keep
public class ExceptionConfigBean extends BaseConfigBean {
    //处理方式 配置项
    public static final int HANDLE_PASS = 1;
    /**
     * The HANDLE_* values are the ones handleType holds; nothing here checks that a set value is
     * one of 1, 2 or 3.
     */
    public static final int HANDLE_CLOSE_PAGE = 2;
    public static final int HANDLE_CLOSE_PROCESS = 3;

    //处理进程 配置项
    public static final int PROCESS_ALL = 1;
    /**
     * The PROCESS_* values go into process, which starts as PROCESS_ALL.
     */
    public static final int PROCESS_MAIN = 2;
    public static final int PROCESS_GAME = 3;

    /**
     * 进程
     */
    private int process = PROCESS_ALL;

    /**
     * 闪退的activity，全类名
     */
    private String activity;

    /**
     * 错误关键词
     */
    private String keyword;

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * 处理类型
     */
    private int handleType = HANDLE_CLOSE_PROCESS;

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    /**
     * Defaults to true, so a config that leaves it unset keeps upload on.
     */
    private boolean upload = true;

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
