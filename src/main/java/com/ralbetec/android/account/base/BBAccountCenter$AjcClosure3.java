/*
 * Closure whose run method calls BBAccountCenter's real baby-info JSON body, so IPCIntercept's
 * around advice can proceed into it.
 */
package com.ralbetec.android.account.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BBAccountCenter$AjcClosure3 extends AroundClosure {
    public BBAccountCenter$AjcClosure3(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        return BBAccountCenter.getBabyInfoToStringForIPC_aroundBody2((JoinPoint) state[0]);
    }
}
