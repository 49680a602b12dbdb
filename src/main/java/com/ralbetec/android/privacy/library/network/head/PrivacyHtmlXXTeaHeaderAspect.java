/*
 * AspectJ advice that runs after each execution of BaseHeader.appendHeadAspectMethod. When that
 * call's first argument is non-null, the advice casts it to a map and passes it to headerInject on
 * a newly created PrivacyHtmlXXTeaHeader.
 */
package com.ralbetec.android.privacy.library.network.head;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PrivacyHtmlXXTeaHeaderAspect {
    /**
     * Single aspect instance, returned by aspectOf, the accessor that AspectJ's per-singleton
     * aspects expose.
     */
    private static final PrivacyHtmlXXTeaHeaderAspect ajc$perSingletonInstance = new PrivacyHtmlXXTeaHeaderAspect();

    public static PrivacyHtmlXXTeaHeaderAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    @Pointcut("execution(* com.ralbetec.jalnoren.network.header.BaseHeader.appendHeadAspectMethod(..))")
    public void callMethod() {
        //empty sign
    }

    @After("callMethod()")
    public void afterMethodCall(JoinPoint joinPoint) {

        Object[] args = joinPoint.getArgs();

        // Any exception, such as a missing first argument or a value that is not a Map, is printed
        // and swallowed, so the advice never throws back into the advised call.
        try {
            if (args[0] != null) {

                PrivacyHtmlXXTeaHeader xxTeaHeader = new PrivacyHtmlXXTeaHeader();

                xxTeaHeader.headerInject((Map)args[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
