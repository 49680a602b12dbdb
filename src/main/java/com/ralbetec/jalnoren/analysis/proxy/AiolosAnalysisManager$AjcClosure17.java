/*
 * Runs aroundBody16 with a String and a raw Map pulled from the stored state, then returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure17 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure17(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // The Map cast is unchecked, so a map with the wrong entry types passes here and can fail
        // only where its entries are used.
        AiolosAnalysisManager.aroundBody16(manager, ((String) state[1]), ((Map) state[2]), ((JoinPoint) state[3]));
        return null;
    }
}
