/*
 * Lets around advice proceed into setInt: run takes the key, the boxed int and the JoinPoint from
 * the captured state, calls setInt_aroundBody12 and returns null because the setter has no result.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure13 extends AroundClosure {
    public AppGlobal$AjcClosure13(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGlobal.setInt_aroundBody12((String) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
