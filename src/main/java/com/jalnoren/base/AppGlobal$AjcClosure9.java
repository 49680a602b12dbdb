/*
 * AspectJ around closure for getLong by key: run passes the key and the join point from state to
 * getLong_aroundBody8 and boxes the long it returns.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure9 extends AroundClosure {
    public AppGlobal$AjcClosure9(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.longObject(AppGlobal.getLong_aroundBody8((String) state[0], (JoinPoint) state[1]));
    }
}
