/*
 * Runs aroundBody14 with values taken from the stored state array, not from run's args, and always
 * returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure15 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure15(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // Expects the manager at 0, strings at 1 to 3 and the JoinPoint at 4; a mismatched array
        // fails at a cast.
        AiolosAnalysisManager.aroundBody14(manager, ((String) state[1]), ((String) state[2]), ((String) state[3]), ((JoinPoint) state[4]));
        return null;
    }
}
