/*
 * Replays the three-String startEvent overload for AspectJ around advice, unpacking the receiver,
 * arguments and join point from the state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure5 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure5(Object[] closureState)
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
        JoinPoint joinPoint = (JoinPoint) state[4];
        // Calls startEvent_aroundBody4; the one- and two-String overloads go through separate
        // closures, so the slot count here must stay at five.
        AiolosAnalysisManager.startEvent_aroundBody4(target, firstArg, secondArg, thirdArg, joinPoint);
        return null;
    }
}
