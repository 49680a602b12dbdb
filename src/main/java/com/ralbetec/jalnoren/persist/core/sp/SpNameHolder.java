/*
 * One static preferences-file name for the process, null until assigned.
 */
package com.ralbetec.jalnoren.persist.core.sp;

/**
 * sp 名字的持有者
 */
public final class SpNameHolder {
    public static String spName;
}
