/*
 * Runs aroundBody18 with two strings and a raw Map from slots 1 to 3 of the stored state, then
 * returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure19 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure19(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // Slot 4 must hold the JoinPoint; the Map cast checks only that the object is a Map, not
        // its entry types.
        AiolosAnalysisManager.aroundBody18(manager, ((String) state[1]), ((String) state[2]), ((Map) state[3]), ((JoinPoint) state[4]));
        return null;
    }
}
