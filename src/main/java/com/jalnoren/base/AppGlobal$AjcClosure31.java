/*
 * AspectJ around closure for setString: run passes the key, the string value and the join point
 * from state to setString_aroundBody30 and returns null.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppGlobal$AjcClosure31 extends AroundClosure {
    public AppGlobal$AjcClosure31(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGlobal.setString_aroundBody30((String) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
