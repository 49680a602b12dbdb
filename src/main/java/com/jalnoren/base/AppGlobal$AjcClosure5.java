/*
 * AspectJ around closure for get by key: run passes the key and the join point from state to
 * get_aroundBody4 and returns its result unchanged.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppGlobal$AjcClosure5 extends AroundClosure {
    public AppGlobal$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AppGlobal.get_aroundBody4((String) state[0], (JoinPoint) state[1]);
    }
}
