package com.ralbetec.jalnoren.ad.strategy.api;

/** Reasons reported to the app's stats. */
public class StatConst {

    /**
     * Why a show was refused: a limit, no fill, or a fault of the caller.
     */
    public enum ShowFailReason {
        LIMITED,
        NOT_FILLED,
        OTHER_CALLER_FAULT
    }
}
