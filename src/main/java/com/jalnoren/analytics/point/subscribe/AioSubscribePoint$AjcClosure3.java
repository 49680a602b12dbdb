/*
 * AspectJ around-closure for setFromID: it carries the value and join point to the interceptor,
 * and when run it performs the real assignment.
 */
package com.jalnoren.analytics.point.subscribe;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AioSubscribePoint$AjcClosure3 extends AroundClosure {
    public AioSubscribePoint$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 holds the value and slot 1 the join point, matching the args array built in
        // setFromID.
        Object[] state = this.state;
        AioSubscribePoint.setFromID_aroundBody2((String) state[0], (JoinPoint) state[1]);
        return null;
    }
}
