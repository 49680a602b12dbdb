/*
 * Runtime-retained method annotation, readable by reflection, whose monitorFilter lists the
 * network states a callback method wants; the default is an empty array.
 */
package com.ralbetec.android.networkchange.mode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在 netWorkStateChangeCallback(int, int) 上, 列出要接收的网络状态。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetWorkMonitor {

    int[] monitorFilter() default {};
}
