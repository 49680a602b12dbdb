/*
 * Replays an endEvent call taking three Strings when AspectJ around advice proceeds, reading the
 * receiver and arguments from the stored state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure11 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure11(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        String firstArg = (String) state[1];
        String secondArg = (String) state[2];
        String thirdArg = (String) state[3];
        // Slot 4 holds the join point, after the receiver and three strings; any other packing
        // order fails these casts.
        JoinPoint joinPoint = (JoinPoint) state[4];
        AiolosAnalysisManager.endEvent_aroundBody10(target, firstArg, secondArg, thirdArg, joinPoint);
        return null;
    }
}
