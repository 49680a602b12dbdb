/*
 * Replays a setter call taking three Strings for AspectJ around advice, reading the receiver, its
 * three arguments and the join point from fixed state slots.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure35 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure35(Object[] closureState)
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
        // Slot 4 holds the join point; slots 1 to 3 keep the argument order of the call.
        JoinPoint joinPoint = (JoinPoint) state[4];
        AiolosAnalysisManager.setHuaweiPromoteInfo_aroundBody34(target, firstArg, secondArg, thirdArg, joinPoint);
        return null;
    }
}
