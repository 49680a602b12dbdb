/*
 * Runs the body of an intercepted onResume call: when the AspectJ around advice proceeds, run
 * hands the saved manager, String and JoinPoint to onResume_aroundBody74.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure75 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure75(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // The arguments come from state set in the constructor, not from run's parameter, so their
        // order must match the three casts here.
        AiolosAnalysisManager.onResume_aroundBody74((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (JoinPoint) objectArr[2]);
        return null;
    }
}
