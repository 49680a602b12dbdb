/*
 * Replays a getDeviceUserType call for AspectJ around advice and hands back the body's result,
 * reading the receiver and join point from the state array.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure59 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure59(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        // The result is returned as is.
        return AiolosAnalysisManager.getDeviceUserType_aroundBody58(target, joinPoint);
    }
}
