/*
 * AspectJ around closure for setLong: run reads the key, the value unboxed to long and the join
 * point from state, calls setLong_aroundBody6 and returns null.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure7 extends AroundClosure {
    public AppGlobal$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGlobal.setLong_aroundBody6((String) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
