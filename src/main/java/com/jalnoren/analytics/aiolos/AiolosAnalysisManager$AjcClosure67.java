/*
 * Replays a getABTestResult call with two String arguments for AspectJ around advice and returns
 * the body's result rather than null.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure67 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure67(Object[] closureState)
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
        JoinPoint joinPoint = (JoinPoint) state[3];
        // The body's value goes straight back to the advice; slots 1 and 2 keep the call's
        // argument order.
        return AiolosAnalysisManager.getABTestResult_aroundBody66(target, firstArg, secondArg, joinPoint);
    }
}
