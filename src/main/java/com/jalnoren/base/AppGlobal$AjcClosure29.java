/*
 * AspectJ around closure for getDouble with a default: run reads the key, the default unboxed to
 * double and the join point from state, and boxes the result of getDouble_aroundBody28.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure29 extends AroundClosure {
    public AppGlobal$AjcClosure29(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.doubleObject(AppGlobal.getDouble_aroundBody28((String) state[0], Conversions.doubleValue(state[1]), (JoinPoint) state[2]));
    }
}
