/*
 * Replays a two-String startTrack call for AspectJ around advice, taking the receiver from slot 0
 * and its arguments from the slots after it.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure13 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure13(Object[] closureState)
    {
        super(closureState);
    }

    /**
     * The args parameter is ignored; every value comes from the state array given to the
     * constructor.
     */
    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        String firstArg = (String) state[1];
        String secondArg = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        AiolosAnalysisManager.startTrack_aroundBody12(target, firstArg, secondArg, joinPoint);
        return null;
    }
}
