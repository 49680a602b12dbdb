/*
 * Lets around advice proceed into the two-argument getLong: run unboxes the captured default to a
 * long, calls getLong_aroundBody10, and boxes the long result so it can pass back as an Object.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure11 extends AroundClosure {
    public AppGlobal$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.longObject(AppGlobal.getLong_aroundBody10((String) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]));
    }
}
