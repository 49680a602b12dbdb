/*
 * Replays an initDevice call, which takes no arguments, for AspectJ around advice, so the state
 * array holds only the receiver and the join point.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure31 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure31(Object[] closureState)
    {
        super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AiolosAnalysisManager target = (AiolosAnalysisManager) state[0];
        // The join point sits in slot 1 here.
        JoinPoint joinPoint = (JoinPoint) state[1];
        AiolosAnalysisManager.initDevice_aroundBody30(target, joinPoint);
        return null;
    }
}
