/*
 * AspectJ around closure for onGamePause: run passes the three strings and join point from state,
 * in order, to WorldUtil.doOnGamePause.
 */
package com.ralbetec.jalnoren.world.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WorldUtil$GamePauseClosure extends AroundClosure {

    public WorldUtil$GamePauseClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WorldUtil.doOnGamePause((String) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
