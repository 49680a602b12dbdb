/*
 * Lets AspectJ proceed into getDeviceInitInfo_aroundBody54 and hands its result back as the
 * advised call's return value.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure55 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure55(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds only the manager in slot 0 and the join point in slot 1.
        return AiolosAnalysisManager.getDeviceInitInfo_aroundBody54((AiolosAnalysisManager) state[0], (JoinPoint) state[1]);
    }
}
