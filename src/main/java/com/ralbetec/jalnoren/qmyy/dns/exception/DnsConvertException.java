/*
 * Checked exception carrying only a message, with no cause attached.
 */
package com.ralbetec.jalnoren.qmyy.dns.exception;

/**
 * @desc: DNS转换异常
 */

@SuppressWarnings("WeakerAccess")
public class DnsConvertException extends Exception {
    public DnsConvertException(String msg) {
        super(msg);
    }
}
