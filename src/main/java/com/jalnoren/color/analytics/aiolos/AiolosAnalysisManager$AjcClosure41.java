/*
 * Lets AspectJ proceed into setTag_aroundBody40, reading every argument from the state array
 * stored by the constructor.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure41 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure41(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slots 1 and 2 strings and slot 3 the join point; run always
        // returns null.
        AiolosAnalysisManager.setTag_aroundBody40((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
