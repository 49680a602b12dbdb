/*
 * AspectJ around closure for set: run passes the key, the value object and the join point from
 * state to set_aroundBody2 and returns null.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppGlobal$AjcClosure3 extends AroundClosure {
    public AppGlobal$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGlobal.set_aroundBody2((String) state[0], (Object) state[1], (JoinPoint) state[2]);
        return null;
    }
}
