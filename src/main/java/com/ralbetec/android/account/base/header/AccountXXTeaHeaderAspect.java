/*
 * AspectJ aspect that runs after every execution of BaseHeader.appendHeadAspectMethod. It treats
 * that method's first argument as the header map and fills it through a new AccountXXTeaHeader.
 * aspectOf returns the single static instance.
 */
package com.ralbetec.android.account.base.header;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AccountXXTeaHeaderAspect {
    private static final AccountXXTeaHeaderAspect ajc$perSingletonInstance = new AccountXXTeaHeaderAspect();

    public static AccountXXTeaHeaderAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    @After("callMethod()")
    public void afterMethodCall(JoinPoint joinPoint) {
        Object[] params = joinPoint.getArgs();
        // Any exception, such as an index error when the method had no arguments, is printed and
        // swallowed, so the intercepted call is unaffected.
        try {
            if (params[0] != null) {
                AccountXXTeaHeader xxTeaHeader = new AccountXXTeaHeader();
                xxTeaHeader.headerInject((Map<String, String>) params[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Pointcut(
            "execution(* com.ralbetec.jalnoren.network.header.BaseHeader.appendHeadAspectMethod(..))")
    public void callMethod() {
    }
}
