/*
 * Gives ConfigXXTeaHeader the same after-advice: after each execution of
 * BaseHeader.appendHeadAspectMethod, a non-null first argument is handed as a header map to
 * headerInject of a fresh ConfigXXTeaHeader. aspectOf returns the one instance built when the
 * class loads.
 */
package com.ralbetec.android.config.library.head;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * <p>Description: 自切面 </p>
 */
@Aspect
public class ConfigXXTeaHeaderAspect {
    private static final ConfigXXTeaHeaderAspect ajc$perSingletonInstance = new ConfigXXTeaHeaderAspect();

    public static ConfigXXTeaHeaderAspect aspectOf() {
        return ajc$perSingletonInstance;
    }


    //execution(@拦截注解放的位置  修饰符 包名 类名.类中的方法名(参数))
    @Pointcut("execution(* com.ralbetec.jalnoren.network.header.BaseHeader.appendHeadAspectMethod(..))")
    public void callMethod() {

    }

    @After("callMethod()")
    public void afterMethodCall(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // Exceptions from indexing args or from the cast are printed and dropped, so they never
        // reach the caller of the intercepted method.
        try {
            if (args[0] != null) {
                new ConfigXXTeaHeader().headerInject((Map<String, String>) args[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
