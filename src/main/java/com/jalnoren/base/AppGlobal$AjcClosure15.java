/*
 * Around-advice closure for AppGlobal.getInt_aroundBody14. run unpacks the saved arguments and
 * boxes the int result with Conversions.intObject.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure15 extends AroundClosure {
    public AppGlobal$AjcClosure15(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is cast to String and state[1] to JoinPoint, so the array must have been filled
        // in that order.
        Object[] state = this.state;
        return Conversions.intObject(AppGlobal.getInt_aroundBody14((String) state[0], (JoinPoint) state[1]));
    }
}
