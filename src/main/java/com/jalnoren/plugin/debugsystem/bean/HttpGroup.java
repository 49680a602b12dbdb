/*
 * Mutable record of one HTTP exchange that HttpMonitor fills in two stages: the request fields and
 * start time before the call, then the response body, state, errors and end time after it. The
 * header map and error list are handed out directly, so callers add to them in place.
 */
package com.jalnoren.plugin.debugsystem.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request as recorded by the monitor; state 0 loading, 1 succeeded, 2 failed.
 */
public class HttpGroup {
    private String url;
    private String method;
    private String protocol;
    private String contentType;
    private long contentLength;
    private String requestParameters;
    private String responseContent;
    /**
     * LinkedHashMap keeps header names in the order they were put; a repeated name overwrites the
     * earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();
    private long startTime;
    private long endTime;
    /**
     * Derived value written only by setEndTime.
     */
    private long timeConsuming;
    /**
     * Starts at 0, the loading state, until the monitor stores a result.
     */
    private int state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(String requestParameters) {
        this.requestParameters = requestParameters;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public List<String> getErrors() {
        return errors;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        // Uses whatever start time is stored, so setStartTime must run first: start 1000 and end
        // 1250 give 250, while with no start set the duration equals the end time.
        this.endTime = endTime;
        this.timeConsuming = endTime - startTime;
    }

    public long getTimeConsuming() {
        return timeConsuming;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
