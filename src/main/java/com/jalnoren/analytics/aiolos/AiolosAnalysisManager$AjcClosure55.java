/*
 * Replays a getDeviceInitInfo call when AspectJ around advice proceeds and returns the body's
 * result to the advice.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure55 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure55(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        // Slot 0 must hold the manager and slot 1 the join point; a wrong type in either throws
        // ClassCastException.
        JoinPoint joinPoint = (JoinPoint) state[1];
        return AiolosAnalysisManager.getDeviceInitInfo_aroundBody54(target, joinPoint);
    }
}
