/*
 * Lets AspectJ proceed into setOaid_aroundBody46, reading every argument from the state array
 * stored by the constructor.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure47 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure47(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slot 1 a string and slot 2 the join point; run always returns
        // null.
        AiolosAnalysisManager.setOaid_aroundBody46((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
