/*
 * AspectJ around closure for getGameKey: the state holds only the join point, in slot 0, and run
 * returns the string from getGameKey_aroundBody40.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppGlobal$AjcClosure41 extends AroundClosure {
    public AppGlobal$AjcClosure41(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AppGlobal.getGameKey_aroundBody40((JoinPoint) state[0]);
    }
}
