/*
 * Runs the body of an intercepted three-String recordEvent call: when the around advice proceeds,
 * run passes the manager, three Strings and the JoinPoint to recordEvent_aroundBody92.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure93 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure93(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objectArr = this.state;
        // State needs five elements: manager at 0, Strings at 1 to 3 in call order, JoinPoint at
        // 4; a shorter array throws ArrayIndexOutOfBoundsException.
        AiolosAnalysisManager.recordEvent_aroundBody92((AiolosAnalysisManager) objectArr[0], (String) objectArr[1], (String) objectArr[2], (String) objectArr[3], (JoinPoint) objectArr[4]);
        return null;
    }
}
