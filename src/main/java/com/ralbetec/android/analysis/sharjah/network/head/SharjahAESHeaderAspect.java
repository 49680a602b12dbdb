/*
 * AspectJ aspect that runs after each execution of BaseHeader.appendHeadAspectMethod. It hands
 * that method's first argument, treated as a header Map, to one shared SharjahAESHeader so it can
 * add its entries. Any exception, including a missing argument or a first argument that is not a
 * Map, is caught and only printed.
 */
package com.ralbetec.android.analysis.sharjah.network.head;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SharjahAESHeaderAspect {

    public static SharjahAESHeader instance = new SharjahAESHeader();
    /**
     * 定义切面表达式 表示在appendHeadAspectMethod方法被调用的时候执行切面
     */
    @Pointcut("execution(* com.ralbetec.jalnoren.network.header.BaseHeader.appendHeadAspectMethod(..))")
    public void callMethod() {

    }

    /**
     * 在方法被调用之后再执行切面(@After注解)
     */
    @After("callMethod()")
    public void afterMethodCall(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        try {
            if(args[0] != null){
                instance.headerInject((Map)args[0]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static SharjahAESHeaderAspect singletonInstance;

    private static Throwable initFailureCause;

    static {
        // The aspect instance is created once in the static initializer. A failure is kept so that
        // aspectOf can report it as the cause of NoAspectBoundException.
        try {
            postClinit();
        } catch (Throwable e) {
            initFailureCause = e;
        }

    }

    private static void postClinit() {
        singletonInstance = new SharjahAESHeaderAspect();
    }

    /**
     * Static accessor that AspectJ's woven advice calls to get the singleton aspect.
     */
    public static SharjahAESHeaderAspect aspectOf() {
        if (singletonInstance == null) {
            throw new NoAspectBoundException("com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeaderAspect", initFailureCause);
        } else {
            return singletonInstance;
        }
    }

    public static boolean hasAspect() {
        return singletonInstance != null;
    }
}
