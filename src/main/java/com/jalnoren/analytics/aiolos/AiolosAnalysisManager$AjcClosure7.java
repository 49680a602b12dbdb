/*
 * Replays the one-String endEvent overload for AspectJ around advice, taking the receiver,
 * argument and join point from the state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure7 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure7(Object[] closureState)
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
        // Targets endEvent_aroundBody6; the three-String endEvent uses a different closure and
        // body.
        AiolosAnalysisManager.endEvent_aroundBody6(target, firstArg, joinPoint);
        return null;
    }
}
