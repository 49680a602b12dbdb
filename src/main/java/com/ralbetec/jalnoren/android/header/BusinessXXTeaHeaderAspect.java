/*
 * Runs after every execution of BaseHeader.appendHeadAspectMethod, whether it returns or throws,
 * and hands the method's first argument, as the header map, to a new BusinessXXTeaHeader. One
 * shared aspect instance is created in the static initializer. aspectOf returns that instance, or
 * throws NoAspectBoundException with the saved cause if creation failed.
 */
package com.ralbetec.jalnoren.android.header;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BusinessXXTeaHeaderAspect {
    private static Throwable ajc$initFailureCause;
    public static BusinessXXTeaHeaderAspect ajc$perSingletonInstance;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }

    @Pointcut("execution(* com.ralbetec.jalnoren.network.header.BaseHeader.appendHeadAspectMethod(..))")
    public void callMethod() {
    }

    @After("callMethod()")
    public void afterMethodCall(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        try {
            // A null first argument is skipped. A missing or non-Map argument throws, and the
            // exception is printed rather than reaching the intercepted call.
            if (args[0] != null) {
                BusinessXXTeaHeader headerPao = new BusinessXXTeaHeader();
                headerPao.headerInject((Map<String, String>) args[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new BusinessXXTeaHeaderAspect();
    }

    public static BusinessXXTeaHeaderAspect aspectOf() {
        BusinessXXTeaHeaderAspect aspect = ajc$perSingletonInstance;
        if (aspect != null) {
            return aspect;
        }
        throw new NoAspectBoundException("com.ralbetec.jalnoren.android.header.BusinessXXTeaHeaderAspect", ajc$initFailureCause);
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
