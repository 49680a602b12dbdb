/*
 * Runs the body of an intercepted onCreate call: when the AspectJ around advice proceeds, run
 * hands the saved manager, String and JoinPoint to onCreate_aroundBody72.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure73 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure73(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // The array passed to run is ignored; state must hold these three types at indexes 0 to 2,
        // or the casts throw ClassCastException.
        AiolosAnalysisManager.onCreate_aroundBody72((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (JoinPoint) objectArr[2]);
        return null;
    }
}
