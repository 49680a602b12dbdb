/*
 * AspectJ around closure for getFloat with a default: run reads the key, the boxed default and the
 * join point from state, calls getFloat_aroundBody22 and boxes its float.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure23 extends AroundClosure {
    public AppGlobal$AjcClosure23(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.floatObject(AppGlobal.getFloat_aroundBody22((String) state[0], Conversions.floatValue(state[1]), (JoinPoint) state[2]));
    }
}
