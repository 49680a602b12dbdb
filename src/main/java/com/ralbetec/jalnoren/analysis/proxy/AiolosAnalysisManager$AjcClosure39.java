/*
 * Runs aroundBody38, whose signature mixes two strings with an int and two longs, by unboxing
 * values from the stored Object state array, then returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around closure that invokes the original method body with the captured arguments.
public class AiolosAnalysisManager$AjcClosure39 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure39(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AiolosAnalysisManager manager = ((AiolosAnalysisManager) state[0]);
        // Conversions.intValue and longValue unbox slots 3 to 5 into the int and two long
        // parameters; slot 6 holds the JoinPoint.
        AiolosAnalysisManager.aroundBody38(manager, ((String) state[1]), ((String) state[2]), org.aspectj.runtime.internal.Conversions.intValue(state[3]), org.aspectj.runtime.internal.Conversions.longValue(state[4]), org.aspectj.runtime.internal.Conversions.longValue(state[5]), ((JoinPoint) state[6]));
        return null;
    }
}
