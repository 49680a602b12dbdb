/*
 * Around-advice closure for AppGlobal.getInt_aroundBody16. run unpacks a String, an int and a
 * JoinPoint and boxes the int result.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure17 extends AroundClosure {
    public AppGlobal$AjcClosure17(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intValue unboxes state[1], which must hold an Integer or the cast fails.
        return Conversions.intObject(AppGlobal.getInt_aroundBody16((String) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]));
    }
}
