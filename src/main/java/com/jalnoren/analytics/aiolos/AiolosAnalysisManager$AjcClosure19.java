/*
 * Replays the startTrack overload that takes two Strings and a Map once AspectJ around advice
 * proceeds, with every value taken from the stored state.
 */
package com.jalnoren.analytics.aiolos;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure19 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure19(Object[] closureState)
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
        // Slot 3 must hold a Map or null; the raw cast does not check entry types.
        Map mapArg = (Map) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        AiolosAnalysisManager.startTrack_aroundBody18(target, firstArg, secondArg, mapArg, joinPoint);
        return null;
    }
}
