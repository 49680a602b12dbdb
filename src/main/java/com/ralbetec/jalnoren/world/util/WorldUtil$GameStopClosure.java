/*
 * AspectJ around closure for onGameStop: run reads the join point from state and calls
 * WorldUtil.doOnGameStop, returning null.
 */
package com.ralbetec.jalnoren.world.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WorldUtil$GameStopClosure extends AroundClosure {

    public WorldUtil$GameStopClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WorldUtil.doOnGameStop((JoinPoint) state[0]);
        return null;
    }
}
