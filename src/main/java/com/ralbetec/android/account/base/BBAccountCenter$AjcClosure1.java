/*
 * Closure whose run method calls BBAccountCenter's real user-JSON body, so IPCIntercept's around
 * advice can proceed into it.
 */
package com.ralbetec.android.account.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BBAccountCenter$AjcClosure1 extends AroundClosure {
    public BBAccountCenter$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        return BBAccountCenter.getUserBeanToStringForIPC_aroundBody0((JoinPoint) state[0]);
    }
}
