/*
 * Carries the arguments of showVerify into the interceptor and, when run, replays them into
 * VerifyPao.showVerifyBody.
 */
package com.jalnoren.service.api.verify;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * showVerify 的 around 闭包，执行原方法体
 */
public class ShowVerifyClosure extends AroundClosure {
    public ShowVerifyClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        // State order is kind, requestCode, join point, matching the array built in
        // VerifyPao.showVerify.
        Object[] state = this.state;
        VerifyPao.showVerifyBody(Conversions.intValue(state[0]), Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
