/*
 * Runs the body of an intercepted three-String calculateEvent call: when the around advice
 * proceeds, run passes the manager, three Strings and the JoinPoint to
 * calculateEvent_aroundBody86.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure87 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure87(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // State needs five elements, with the JoinPoint at index 4; the three Strings are only
        // told apart by position, so their order must follow the call.
        AiolosAnalysisManager.calculateEvent_aroundBody86((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (String) objectArr[2], (String) objectArr[3], (JoinPoint) objectArr[4]);
        return null;
    }
}
