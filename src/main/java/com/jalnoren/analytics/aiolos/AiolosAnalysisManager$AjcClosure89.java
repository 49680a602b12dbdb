/*
 * Runs the body of an intercepted single-String recordEvent call: when the around advice proceeds,
 * run passes the saved manager, String and JoinPoint to recordEvent_aroundBody88.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure89 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure89(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // Values come from state fixed at construction, not from run's parameter; run returns null
        // after the body completes.
        AiolosAnalysisManager.recordEvent_aroundBody88((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (JoinPoint) objectArr[2]);
        return null;
    }
}
