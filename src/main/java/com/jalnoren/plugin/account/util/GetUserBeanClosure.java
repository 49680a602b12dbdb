/*
 * Closure that AccountManager.getUserBean passes to IPCIntercept.around. Its run ignores its
 * argument and calls getUserBeanBody with the manager and join point held in state slots 0 and 1.
 */
package com.jalnoren.plugin.account.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetUserBeanClosure extends AroundClosure {
    public GetUserBeanClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AccountManager.getUserBeanBody((AccountManager) state[0], (JoinPoint) state[1]);
    }
}
