/*
 * AspectJ around closure for onGameResume: run unboxes the flag with Conversions.booleanValue and
 * passes it, two strings and the join point to WorldUtil.doOnGameResume.
 */
package com.ralbetec.jalnoren.world.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WorldUtil$GameResumeClosure extends AroundClosure {

    public WorldUtil$GameResumeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WorldUtil.doOnGameResume(Conversions.booleanValue(state[0]), (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
