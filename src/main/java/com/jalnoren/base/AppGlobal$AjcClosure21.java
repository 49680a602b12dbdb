/*
 * Around-advice closure for AppGlobal.getFloat_aroundBody20. run unpacks a String and a JoinPoint
 * and boxes the float result.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AppGlobal$AjcClosure21 extends AroundClosure {
    public AppGlobal$AjcClosure21(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.floatObject wraps the primitive float so run can return it as an Object.
        return Conversions.floatObject(AppGlobal.getFloat_aroundBody20((String) state[0], (JoinPoint) state[1]));
    }
}
