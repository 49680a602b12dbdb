/*
 * Lets AspectJ proceed into loginAction_aroundBody38, turning the boxed values in the
 * constructor's state array back into the body's parameter types.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AiolosAnalysisManager$AjcClosure39 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure39(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 1 and 2 are strings; Conversions unboxes slot 3 to int and slots 4 and 5 to long;
        // slot 6 is the join point.
        AiolosAnalysisManager.loginAction_aroundBody38((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), Conversions.longValue(state[5]), (JoinPoint) state[6]);
        return null;
    }
}
