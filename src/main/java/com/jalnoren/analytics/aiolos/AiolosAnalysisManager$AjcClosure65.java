/*
 * Replays a requestABTest call with two String arguments for AspectJ around advice, reading the
 * receiver, arguments and join point from the state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure65 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure65(Object[] closureState)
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
        AiolosAnalysisManager.requestABTest_aroundBody64(target, firstArg, secondArg, joinPoint);
        // Returns null; getABTestResult has its own closure that passes a value back.
        return null;
    }
}
