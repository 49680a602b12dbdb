/*
 * Lets AspectJ proceed into endEvent_aroundBody6, the one-string variant, reading arguments from
 * the constructor's state array.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure7 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slot 1 a string and slot 2 the join point; run always returns
        // null.
        AiolosAnalysisManager.endEvent_aroundBody6((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
