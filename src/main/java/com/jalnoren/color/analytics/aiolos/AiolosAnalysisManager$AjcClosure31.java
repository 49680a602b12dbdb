/*
 * Lets AspectJ proceed into initDevice_aroundBody30, which takes only the manager and the join
 * point from captured state.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure31 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure31(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // With no other arguments, the state array needs just two slots: manager first, join point
        // second.
        AiolosAnalysisManager.initDevice_aroundBody30((AiolosAnalysisManager) state[0], (JoinPoint) state[1]);
        return null;
    }
}
