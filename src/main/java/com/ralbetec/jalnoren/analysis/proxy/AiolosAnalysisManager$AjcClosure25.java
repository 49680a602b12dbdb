package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure25 extends AroundClosure {
    /**
     * state holds the manager, a String argument, and the JoinPoint at index 2.
     */
    public AiolosAnalysisManager$AjcClosure25(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // The void body means run always returns null.
        AiolosAnalysisManager.aroundBody24(manager, ((String) state[1]), ((JoinPoint) state[2]));
        return null;
    }
}
