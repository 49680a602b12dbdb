/*
 * Lets AspectJ proceed into getTimeStamp_aroundBody62 and returns its primitive long result to the
 * advised call.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AiolosAnalysisManager$AjcClosure63 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure63(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.longObject boxes the long because run must return an Object; state holds
        // only the manager and join point.
        return Conversions.longObject(AiolosAnalysisManager.getTimeStamp_aroundBody62((AiolosAnalysisManager) state[0], (JoinPoint) state[1]));
    }
}
