/*
 * Replays a loginAction call taking two Strings, an int and two longs for AspectJ around advice,
 * converting boxed state slots back to primitives before the call.
 */
package com.jalnoren.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AiolosAnalysisManager$AjcClosure39 extends AroundClosure
{
    public AiolosAnalysisManager$AjcClosure39(Object[] closureState)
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
        // Primitive arguments are stored boxed in the Object array, so Conversions turns slot 3
        // into an int and slots 4 and 5 into longs, in call order.
        int intArg = Conversions.intValue(state[3]);
        long firstLongArg = Conversions.longValue(state[4]);
        long secondLongArg = Conversions.longValue(state[5]);
        JoinPoint joinPoint = (JoinPoint) state[6];
        AiolosAnalysisManager.loginAction_aroundBody38(target, firstArg, secondArg, intArg, firstLongArg, secondLongArg, joinPoint);
        return null;
    }
}
