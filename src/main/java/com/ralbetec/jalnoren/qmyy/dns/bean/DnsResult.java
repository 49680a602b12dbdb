/*
 * Outcome of one resolution attempt, created through the static success and fail factories.
 * DnsResolver reads it through isSuccess to decide whether to try the next resolver. A success
 * carries the resolver name and response data; a failure carries a result code, a message and, for
 * HTTP failures, the status code.
 */
package com.ralbetec.jalnoren.qmyy.dns.bean;

import java.util.List;

/**
 * @desc: DNS处理结果
 */
@SuppressWarnings("ALL")
public class DnsResult {
    private String name;
    private boolean success;
    private DnsResultCode resultCode;
    private int httpCode;
    private String errorMsg;
    private DnsData data;
    /**
     * No factory fills this; it stays null until setIpList is called.
     */
    private List<String> ipList;

    /**
     * Always tags the result as HttpError; success stays false because it is never set.
     */
    public static DnsResult fail(String name, int httpCode, String errorMsg) {
        DnsResult dnsResult = new DnsResult();
        dnsResult.setResultCode(DnsResultCode.HttpError);
        dnsResult.setHttpCode(httpCode);
        dnsResult.setName(name);
        dnsResult.setErrorMsg(errorMsg);
        return dnsResult;
    }

    /**
     * Leaves resultCode and ipList null, since neither is set here.
     */
    public static DnsResult success(String name, DnsData data) {
        DnsResult dnsResult = new DnsResult();
        dnsResult.setName(name);
        dnsResult.setSuccess(true);
        dnsResult.setData(data);
        return dnsResult;
    }

    /**
     * Leaves httpCode at zero, so only HttpError results carry a status code.
     */
    public static DnsResult fail(String name, DnsResultCode resultCode, String errorMsg) {
        DnsResult dnsResult = new DnsResult();
        dnsResult.setResultCode(resultCode);
        dnsResult.setName(name);
        dnsResult.setErrorMsg(errorMsg);
        return dnsResult;
    }

    public DnsData getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public List<String> getIpList() {
        return ipList;
    }

    public String getName() {
        return name;
    }

    public DnsResultCode getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DnsData data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setIpList(List<String> ipList) {
        this.ipList = ipList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResultCode(DnsResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Omits resultCode and httpCode, so a printed failure shows only its message.
     */
    @Override
    public String toString() {
        return "DnsResult{" +
                "name='" + name + '\'' +
                ", success=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                ", ipList=" + ipList +
                '}';
    }
}
