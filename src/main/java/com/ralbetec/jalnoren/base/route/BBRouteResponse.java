/*
 * Result of one route call. Its fields are public and are read directly by BBRoute's logging and
 * by callers.
 */
package com.ralbetec.jalnoren.base.route;

public class BBRouteResponse {
    public int status;
    public String data;
    public String message;
    public String errorMsg;

    public BBRouteResponse(int status, String data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public BBRouteResponse(int status, String data, String message, String errorMsg) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.errorMsg = errorMsg;
    }

    /**
     * Shortcut for a successful result, with errorMsg left null. BBRouteTask.setResult builds one
     * of these from the serialized value.
     */
    public BBRouteResponse(String data) {
        this.status = BBRouteHelper.REQUEST_SUCCESS;
        this.message = "请求成功";
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
