/*
 * Replays the three-String startTrack overload when AspectJ around advice proceeds, unpacking the
 * receiver, arguments and join point from the state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure15 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure15(Object[] closureState)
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
        // Calls startTrack_aroundBody14, the three-String body; the two-String and Map overloads
        // go through their own closures and bodies.
        AiolosAnalysisManager.startTrack_aroundBody14(target, firstArg, secondArg, thirdArg, joinPoint);
        return null;
    }
}
