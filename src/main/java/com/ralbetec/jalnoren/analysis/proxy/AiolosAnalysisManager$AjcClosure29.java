package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure29 extends AroundClosure {
    /**
     * state holds the manager, two String arguments, and the JoinPoint at index 3.
     */
    public AiolosAnalysisManager$AjcClosure29(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // Passes the Strings in slot order; the void body means null is returned.
        AiolosAnalysisManager.aroundBody28(manager, ((String) state[1]), ((String) state[2]), ((JoinPoint) state[3]));
        return null;
    }
}
