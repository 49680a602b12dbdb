/*
 * Holds one error message in a public field with no accessors.
 */
package com.jalnoren.aiolos.pojo;

public class AiolosErrorData {
    public String errorMsg;
}
