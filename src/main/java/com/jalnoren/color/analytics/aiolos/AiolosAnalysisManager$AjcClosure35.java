/*
 * Lets AspectJ proceed into the static body method called below with three strings, reading them
 * from the constructor's state array.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure35 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure35(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slots 1 to 3 strings and slot 4 the join point; run always
        // returns null.
        AiolosAnalysisManager.setHuaweiPromoteInfo_aroundBody34((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}
