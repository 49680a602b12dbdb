package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure1 extends AroundClosure {
    /**
     * state holds the target manager, then the String argument, then the JoinPoint.
     */
    public AiolosAnalysisManager$AjcClosure1(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // The casts depend on the slot order in state, and the result is discarded because the
        // body returns void.
        AiolosAnalysisManager.aroundBody0(manager, ((String) state[1]), ((JoinPoint) state[2]));
        return null;
    }
}
