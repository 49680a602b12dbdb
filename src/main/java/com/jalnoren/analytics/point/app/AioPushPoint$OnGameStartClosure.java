/*
 * Wraps the arguments of AioPushPoint.onGameStart for the AspectJ around advice. When run is
 * invoked, it unpacks success, error and the join point from state and calls the launch-reporting
 * body.
 */
package com.jalnoren.analytics.point.app;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AioPushPoint$OnGameStartClosure extends AroundClosure {
    public AioPushPoint$OnGameStartClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes must match the array built in onGameStart.
        AioPushPoint.onGameStart_aroundBody0(Conversions.booleanValue(state[0]), (String) state[1], (JoinPoint) state[2]);
        return null;
    }

}
