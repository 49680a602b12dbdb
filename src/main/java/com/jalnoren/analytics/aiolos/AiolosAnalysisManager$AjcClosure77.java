/*
 * Runs the body of an intercepted onStop call: when the AspectJ around advice proceeds, run hands
 * the saved manager, String and JoinPoint to onStop_aroundBody76.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure77 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure77(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // The call's result is not used and run returns null, so the advice gets no value back
        // from this path.
        AiolosAnalysisManager.onStop_aroundBody76((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (JoinPoint) objectArr[2]);
        return null;
    }
}
