/*
 * AspectJ around closure for setDouble: run reads the key, the value unboxed to double and the
 * join point from state, calls setDouble_aroundBody24 and returns null for the void call.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure25 extends AroundClosure {
    public AppGlobal$AjcClosure25(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGlobal.setDouble_aroundBody24((String) state[0], Conversions.doubleValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
