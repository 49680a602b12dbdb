package com.ralbetec.jalnoren.ad.strategy.server.base;

/** Errors of the ad server calls: 3000 refused by the server, 3001 network error, 9999 no network library. */
public class CommonErrorCode {

    /**
     * (3001, "timeout") gives "3001:timeout"; a null msg gives "3001:".
     */
    public static String getErrorMessage(int code, String msg) {
        return code + ":" + (msg == null ? "" : msg);
    }
}
