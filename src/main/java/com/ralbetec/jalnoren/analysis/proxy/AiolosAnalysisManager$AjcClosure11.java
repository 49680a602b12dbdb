/*
 * Runs aroundBody10 using the state array given to the constructor, reading that array rather than
 * the args passed to run.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure11 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure11(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // The layout must be manager, three strings, then JoinPoint; any other order throws
        // ClassCastException at these casts.
        AiolosAnalysisManager.aroundBody10(manager, ((String) state[1]), ((String) state[2]), ((String) state[3]), ((JoinPoint) state[4]));
        return null;
    }
}
