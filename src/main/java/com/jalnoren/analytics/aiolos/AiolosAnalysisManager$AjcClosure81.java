/*
 * Runs the body of an intercepted onStart call: when the AspectJ around advice proceeds, run hands
 * the saved manager, String and JoinPoint to onStart_aroundBody80.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure81 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure81(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // Reads the captured state array rather than run's own argument, and returns null once the
        // body finishes.
        AiolosAnalysisManager.onStart_aroundBody80((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (JoinPoint) objectArr[2]);
        return null;
    }
}
