/*
 * Holds the protocol kernel version as a string constant, with no logic.
 */
package com.ralbetec.android.protocollibrary;

public class ProtocolVersion {
    /**
     * 协议内核版本号
     */
    public static final String KERNEL_VERSION = "1500";

}
