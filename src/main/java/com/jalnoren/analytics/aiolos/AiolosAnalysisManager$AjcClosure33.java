/*
 * Replays a setter call with one String argument for AspectJ around advice, reading the receiver
 * and that value from the state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure33 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure33(Object[] closureState)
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
        // Passes the stored join point through to the body along with the receiver and value.
        AiolosAnalysisManager.setGoogleAppInstanceId_aroundBody32(target, firstArg, joinPoint);
        return null;
    }
}
