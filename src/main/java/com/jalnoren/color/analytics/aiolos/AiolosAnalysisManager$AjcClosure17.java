/*
 * Lets AspectJ proceed into startTrack_aroundBody16, reading the manager, a string, a map and the
 * join point from captured state.
 */
package com.jalnoren.color.analytics.aiolos;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure17 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure17(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The raw Map cast checks only that slot 2 is a Map, not its key or value types; run
        // returns null.
        AiolosAnalysisManager.startTrack_aroundBody16((AiolosAnalysisManager) state[0], (String) state[1], (Map) state[2], (JoinPoint) state[3]);
        return null;
    }
}
