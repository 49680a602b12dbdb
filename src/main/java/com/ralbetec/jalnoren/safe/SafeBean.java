package com.ralbetec.jalnoren.safe;

/**
 * Results of the safety checks that analytics carries.
 */
public class SafeBean {
    /**
     * Has no members; only its type carries meaning.
     */
    public static class Cell {
    }
}
