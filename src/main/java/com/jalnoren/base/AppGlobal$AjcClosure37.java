/*
 * AspectJ around closure for getBoolean by key: run passes the key and the join point from state
 * to getBoolean_aroundBody36 and boxes the boolean it returns.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure37 extends AroundClosure {
    public AppGlobal$AjcClosure37(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(AppGlobal.getBoolean_aroundBody36((String) state[0], (JoinPoint) state[1]));
    }
}
