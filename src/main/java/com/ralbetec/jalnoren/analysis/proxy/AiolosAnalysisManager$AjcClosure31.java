package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure31 extends AroundClosure {
    /**
     * state holds only the manager and the JoinPoint; the body takes no arguments.
     */
    public AiolosAnalysisManager$AjcClosure31(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // The void body means run always returns null.
        AiolosAnalysisManager.aroundBody30(manager, ((JoinPoint) state[1]));
        return null;
    }
}
