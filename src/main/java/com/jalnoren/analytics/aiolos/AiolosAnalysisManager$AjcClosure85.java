/*
 * Runs the body of an intercepted two-String calculateEvent call: when the around advice proceeds,
 * run passes the manager, both Strings and the JoinPoint to calculateEvent_aroundBody84.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure85 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure85(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // The four-element state holds the manager, two Strings in call order, then the JoinPoint
        // last; swapping the Strings would not fail any cast.
        AiolosAnalysisManager.calculateEvent_aroundBody84((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (String) objectArr[2], (JoinPoint) objectArr[3]);
        return null;
    }
}
