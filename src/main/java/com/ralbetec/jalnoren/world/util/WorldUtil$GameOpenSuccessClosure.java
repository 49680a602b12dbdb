/*
 * AspectJ around closure for gameOpenSuccess: run reads the key and join point from state and
 * calls WorldUtil.doGameOpenSuccess.
 */
package com.ralbetec.jalnoren.world.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WorldUtil$GameOpenSuccessClosure extends AroundClosure {

    public WorldUtil$GameOpenSuccessClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WorldUtil.doGameOpenSuccess((String) state[0], (JoinPoint) state[1]);
        return null;
    }
}
