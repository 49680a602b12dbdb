/*
 * Runs the body of an intercepted two-String endEvent call: when the around advice proceeds, run
 * passes the saved manager, two Strings and JoinPoint to endEvent_aroundBody8.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure9 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure9(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // State must hold four elements, the manager first and the JoinPoint last; the two Strings
        // keep their call order, which no cast checks.
        AiolosAnalysisManager.endEvent_aroundBody8((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (String) objectArr[2], (JoinPoint) objectArr[3]);
        return null;
    }
}
