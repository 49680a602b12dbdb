/*
 * Around-advice closure for the void AppGlobal.setFloat_aroundBody18. run passes on a String, a
 * float and a JoinPoint and returns null.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure19 extends AroundClosure {
    public AppGlobal$AjcClosure19(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGlobal.setFloat_aroundBody18((String) state[0], Conversions.floatValue(state[1]), (JoinPoint) state[2]);
        // The advised method returns nothing, so null stands as the required Object result.
        return null;
    }
}
