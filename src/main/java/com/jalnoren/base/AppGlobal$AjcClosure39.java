/*
 * AspectJ around closure for setGameConfig: run passes both strings and the join point from state
 * to setGameConfig_aroundBody38 and returns null.
 */
package com.jalnoren.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppGlobal$AjcClosure39 extends AroundClosure {
    public AppGlobal$AjcClosure39(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGlobal.setGameConfig_aroundBody38((String) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
