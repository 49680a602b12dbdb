// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_ERROR, NETWORK_UNREACHABLE, NO_FILL, REQUEST_INVALID, INTERNAL_ERROR
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
        this.message = statusCode == StatusCode.NO_FILL ? "Ad request successful but no ad served." : statusCode.name();
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
