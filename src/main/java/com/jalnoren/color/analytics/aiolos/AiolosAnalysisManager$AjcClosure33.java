/*
 * Lets AspectJ proceed into the static body method called below, reading its arguments from the
 * constructor's state array.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure33 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure33(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slot 1 a string and slot 2 the join point; run always returns
        // null.
        AiolosAnalysisManager.setGoogleAppInstanceId_aroundBody32((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
