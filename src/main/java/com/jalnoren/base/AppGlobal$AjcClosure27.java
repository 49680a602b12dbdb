/*
 * AspectJ around closure for getDouble by key: run reads the key and the join point from state
 * slots 0 and 1 and boxes the double that getDouble_aroundBody26 returns.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure27 extends AroundClosure {
    public AppGlobal$AjcClosure27(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.doubleObject(AppGlobal.getDouble_aroundBody26((String) state[0], (JoinPoint) state[1]));
    }
}
