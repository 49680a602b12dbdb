/*
 * Runs after every execution of BaseHeader.appendHeadAspectMethod and passes that method's first
 * argument, when it is not null, to headerInject of a newly created
 * ConfigNestedProjuctXXTeaHeader. aspectOf returns the one shared instance built when the class
 * loads.
 */
package com.ralbetec.android.config.library.head;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * <p>Description: 使用内部产品网络引擎代理 </p>
 */
@Aspect
public class ConfigNestedProjuctXXTeaHeaderAspect {
    private static final ConfigNestedProjuctXXTeaHeaderAspect ajc$perSingletonInstance = new ConfigNestedProjuctXXTeaHeaderAspect();

    public static ConfigNestedProjuctXXTeaHeaderAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    //execution(@拦截注解放的位置  修饰符 包名 类名.类中的方法名(参数))
    @Pointcut("execution(* com.ralbetec.jalnoren.network.header.BaseHeader.appendHeadAspectMethod(..))")
    public void callMethod() {

    }

    @After("callMethod()")
    public void afterMethodCall(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // Any failure is caught and printed, such as a call with no arguments or a first argument
        // that is not a Map, so the intercepted call carries on.
        try {
            if (args[0] != null) {
                new ConfigNestedProjuctXXTeaHeader().headerInject((Map<String, String>) args[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
