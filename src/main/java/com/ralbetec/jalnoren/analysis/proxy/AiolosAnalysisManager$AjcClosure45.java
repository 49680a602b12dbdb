package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body and returns its result.
public class AiolosAnalysisManager$AjcClosure45 extends AroundClosure {
    /**
     * state holds only the manager and the JoinPoint.
     */
    public AiolosAnalysisManager$AjcClosure45(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // The body's result is passed back to the caller through the advice.
        return AiolosAnalysisManager.aroundBody44(manager, ((JoinPoint) state[1]));
    }
}
