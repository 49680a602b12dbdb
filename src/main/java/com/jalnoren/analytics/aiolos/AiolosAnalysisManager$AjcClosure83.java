/*
 * Runs the body of an intercepted single-String calculateEvent call: when the around advice
 * proceeds, run passes the saved manager, String and JoinPoint to calculateEvent_aroundBody82.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure83 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure83(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // The array given to run is unused; state needs the manager at 0, a String at 1 and the
        // JoinPoint at 2.
        AiolosAnalysisManager.calculateEvent_aroundBody82((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (JoinPoint) objectArr[2]);
        return null;
    }
}
