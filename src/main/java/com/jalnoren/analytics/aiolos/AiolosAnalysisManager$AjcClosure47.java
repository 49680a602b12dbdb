/*
 * Replays a setOaid call with one String argument when AspectJ around advice proceeds, reading the
 * receiver and value from the state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure47 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure47(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        String firstArg = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        AiolosAnalysisManager.setOaid_aroundBody46(target, firstArg, joinPoint);
        // Returns null; the getOaid closure is the one that passes a value back.
        return null;
    }
}
