package com.jalnoren.color.utils;

/**
 * 空工具类
 */
public final class EmptyUtilHolder {
}
