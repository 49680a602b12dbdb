/*
 * Replays a getTimeStamp call for AspectJ around advice, boxing the body's long result because run
 * must return an Object.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AiolosAnalysisManager$AjcClosure63 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure63(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        // Conversions.longObject wraps the primitive long, so a timestamp of 1000 comes back as a
        // Long holding 1000.
        return Conversions.longObject(AiolosAnalysisManager.getTimeStamp_aroundBody62(target, joinPoint));
    }
}
