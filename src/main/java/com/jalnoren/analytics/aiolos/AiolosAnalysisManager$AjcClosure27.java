/*
 * Replays the one-String viewActivating call for AspectJ around advice; the two-String overload
 * uses a separate closure and body method.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure27 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure27(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        // Slot 1 may be null; a null passes the cast and reaches the body unchanged.
        String firstArg = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        AiolosAnalysisManager.viewActivating_aroundBody26(target, firstArg, joinPoint);
        return null;
    }
}
