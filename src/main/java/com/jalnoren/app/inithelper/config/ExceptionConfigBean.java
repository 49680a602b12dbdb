/*
 * Describes one exception interception rule: the process it applies to, how a matched exception is
 * handled, whether it is reported, and the keyword and activity used for matching. The PROCESS_*
 * and HANDLE_* constants name the allowed int codes. By default a rule covers all processes,
 * closes the process and reports the exception.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class ExceptionConfigBean extends BaseConfigBean {

    //拦截异常的进程
    public static final int PROCESS_ALL = 1;
    public static final int PROCESS_MAIN = 2;
    public static final int PROCESS_GAME = 3;

    //处理逻辑
    public static final int HANDLE_PASS = 1;
    public static final int HANDLE_CLOSE_PAGE = 2;
    public static final int HANDLE_CLOSE_PROCESS = 3;

    //须要上报到会拦截
    private boolean upload = true;

    //拦截异常，默认关闭进程
    private int process = PROCESS_ALL;
    /**
     * The setters store any int without checking it against the HANDLE_* or PROCESS_* codes, so
     * out-of-range values pass through unchanged.
     */
    private int handleType = HANDLE_CLOSE_PROCESS;

    //关键字
    private String keyword;

    //异常出现的Activity
    private String activity;

    public String getActivity() {
        return activity;
    }

    public int getHandleType() {
        return handleType;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getProcess() {
        return process;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
