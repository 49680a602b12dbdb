/*
 * Replays a getAiolosHeader call for AspectJ around advice and returns what the body returns, so
 * the value reaches the advice through proceed.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure61 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure61(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        // Slot 1 holds the join point.
        JoinPoint joinPoint = (JoinPoint) state[1];
        return AiolosAnalysisManager.getAiolosHeader_aroundBody60(target, joinPoint);
    }
}
