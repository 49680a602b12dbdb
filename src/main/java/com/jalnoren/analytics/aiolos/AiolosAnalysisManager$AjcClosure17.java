/*
 * Replays a startTrack call taking a String and a Map for AspectJ around advice, reading them with
 * the receiver and join point from the state array.
 */
package com.jalnoren.analytics.aiolos;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure17 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure17(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        String firstArg = (String) state[1];
        // The raw cast checks only that slot 2 is a Map, not its entry types.
        Map mapArg = (Map) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        AiolosAnalysisManager.startTrack_aroundBody16(target, firstArg, mapArg, joinPoint);
        return null;
    }
}
