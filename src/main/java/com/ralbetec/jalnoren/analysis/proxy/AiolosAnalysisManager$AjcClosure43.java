package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body and returns its result.
public class AiolosAnalysisManager$AjcClosure43 extends AroundClosure {
    /**
     * state holds only the manager and the JoinPoint.
     */
    public AiolosAnalysisManager$AjcClosure43(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // Returns the body's result to the advice, unlike the void closures.
        return AiolosAnalysisManager.aroundBody42(manager, ((JoinPoint) state[1]));
    }
}
