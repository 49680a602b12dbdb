/*
 * Replays a getMac call for AspectJ around advice, returning whatever the body returns.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure49 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure49(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        // Only two slots are read, the receiver and join point, as the call takes no arguments.
        JoinPoint joinPoint = (JoinPoint) state[1];
        return AiolosAnalysisManager.getMac_aroundBody48(target, joinPoint);
    }
}
