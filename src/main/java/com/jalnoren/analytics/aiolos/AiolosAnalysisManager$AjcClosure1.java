/*
 * Replays the one-String startEvent call when AspectJ around advice proceeds, reading the
 * receiver, argument and join point from the state array given to the constructor.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure1 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure1(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        String firstArg = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        AiolosAnalysisManager.startEvent_aroundBody0(target, firstArg, joinPoint);
        // Returns null, so the advice gets no value from proceeding.
        return null;
    }
}
