/*
 * Replays a getABTestResultNew call with two String arguments for AspectJ around advice and
 * returns the body's result to the advice.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure71 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure71(Object[] closureState)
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
        // The result passes back as an Object; a wrong type in any slot throws ClassCastException
        // before the body runs.
        return AiolosAnalysisManager.getABTestResultNew_aroundBody70(target, firstArg, secondArg, joinPoint);
    }
}
