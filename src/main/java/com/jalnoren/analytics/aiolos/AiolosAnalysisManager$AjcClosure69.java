/*
 * Replays a requestABTestNew call with two String arguments when AspectJ around advice proceeds,
 * with all values read from the state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure69 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure69(Object[] closureState)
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
        // Calls the body for requestABTestNew, not requestABTest; each has its own closure with
        // the same slot layout.
        AiolosAnalysisManager.requestABTestNew_aroundBody68(target, firstArg, secondArg, joinPoint);
        return null;
    }
}
