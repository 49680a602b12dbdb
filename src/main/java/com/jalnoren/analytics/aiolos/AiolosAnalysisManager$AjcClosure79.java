/*
 * Runs the body of an intercepted onPause call: when the AspectJ around advice proceeds, run hands
 * the saved manager, String and JoinPoint to onPause_aroundBody78.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure79 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure79(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // Index 0 must be an AiolosAnalysisManager, 1 a String and 2 a JoinPoint; a different
        // layout fails at the cast.
        AiolosAnalysisManager.onPause_aroundBody78((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (JoinPoint) objectArr[2]);
        return null;
    }
}
