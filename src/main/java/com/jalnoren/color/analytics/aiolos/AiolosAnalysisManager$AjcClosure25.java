/*
 * Lets AspectJ proceed into exitModule_aroundBody24, reading every argument from the state array
 * stored by the constructor.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure25 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure25(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slot 1 a string and slot 2 the join point; the args passed to
        // run go unused.
        AiolosAnalysisManager.exitModule_aroundBody24((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
