/*
 * AspectJ around closure for getString with a default: run passes the key, the default and the
 * join point from state to getString_aroundBody34 and returns its string.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppGlobal$AjcClosure35 extends AroundClosure {
    public AppGlobal$AjcClosure35(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AppGlobal.getString_aroundBody34((String) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
