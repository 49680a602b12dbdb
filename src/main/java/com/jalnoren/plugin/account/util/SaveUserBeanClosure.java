/*
 * Closure that AccountManager.saveUserBean passes to IPCIntercept.around. run ignores its
 * argument, passes state slots 0 to 2 (manager, user or null, join point) to saveUserBeanBody, and
 * returns null.
 */
package com.jalnoren.plugin.account.util;

import com.jalnoren.service.api.account.bean.UserBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveUserBeanClosure extends AroundClosure {
    public SaveUserBeanClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AccountManager.saveUserBeanBody((AccountManager) state[0], (UserBean) state[1], (JoinPoint) state[2]);
        return null;
    }
}
