/*
 * AspectJ around closure for getString by key: run passes the key and the join point from state to
 * getString_aroundBody32 and returns its string.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppGlobal$AjcClosure33 extends AroundClosure {
    public AppGlobal$AjcClosure33(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AppGlobal.getString_aroundBody32((String) state[0], (JoinPoint) state[1]);
    }
}
