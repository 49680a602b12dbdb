/*
 * Immutable pair of a name and an integer code; the constructor takes the name first.
 */
package com.ralbetec.jalnoren.safe.internal;

public final class NameCodePair {

    public final int code;
    public final String name;

    public NameCodePair(String n, int c) {
        code = c;
        name = n;
    }
}
