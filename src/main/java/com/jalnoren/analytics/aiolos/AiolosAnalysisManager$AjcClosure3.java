/*
 * Replays a startEvent call taking two Strings for AspectJ around advice, with the receiver,
 * arguments and join point read from fixed state slots.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure3 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure3(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        // The values come from the constructor's array; run's own args parameter is not read.
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        String firstArg = (String) state[1];
        String secondArg = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        AiolosAnalysisManager.startEvent_aroundBody2(target, firstArg, secondArg, joinPoint);
        return null;
    }
}
