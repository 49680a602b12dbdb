/*
 * Replays a getAndroidid call for AspectJ around advice and hands its result back, so the advice
 * receives the value the body produced.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure43 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure43(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        // With no arguments, slot 1 is the join point.
        JoinPoint joinPoint = (JoinPoint) state[1];
        return AiolosAnalysisManager.getAndroidid_aroundBody42(target, joinPoint);
    }
}
