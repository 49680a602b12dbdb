/*
 * AspectJ around closure for startGameActivity: run reads the join point from state and calls
 * WorldUtil.doStartGameActivity.
 */
package com.ralbetec.jalnoren.world.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WorldUtil$StartGameActivityClosure extends AroundClosure {

    public WorldUtil$StartGameActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WorldUtil.doStartGameActivity((JoinPoint) state[0]);
        return null;
    }
}
