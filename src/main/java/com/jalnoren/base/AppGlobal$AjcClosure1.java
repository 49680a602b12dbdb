/*
 * Wraps a setBoolean call for AspectJ around advice: run takes the key, the boxed boolean and the
 * JoinPoint from the captured state, unboxes the flag and stores it through
 * setBoolean_aroundBody0.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure1 extends AroundClosure {
    public AppGlobal$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGlobal.setBoolean_aroundBody0((String) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
