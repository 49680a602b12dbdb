/*
 * Runs AccountXXTeaHeader.headerInject after every execution of BaseHeader.appendHeadAspectMethod,
 * using that method's first argument as the header map.
 */
package com.jalnoren.plugin.account.net.header;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AccountXXTeaHeaderAspect {
    @After("callMethod()")
    public void afterMethodCall(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // The class lock serializes injections, so the enable-flag check and reset cannot
        // interleave; a missing or non-map first argument throws inside the try and is only
        // printed.
        synchronized (AccountXXTeaHeaderAspect.class) {
            try {
                if (args[0] != null) {
                    new AccountXXTeaHeader().headerInject((Map<String, String>) args[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Pointcut("execution(* com.ralbetec.jalnoren.network.header.BaseHeader.appendHeadAspectMethod(..))")
    public void callMethod() {
    }
}
