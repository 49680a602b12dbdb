/*
 * Runtime-retained method annotation that carries an instance name, an async flag and a process
 * tag, all optional with empty or false defaults.
 */
package com.ralbetec.android.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IPCAnnotation {

    /**
     * 实例名
     */
    String instance() default "";

    /**
     * 是否为异步
     */
    boolean async() default false;

    /**
     * 启动模块所处的进程名
     */
    String processTag() default "";
}
