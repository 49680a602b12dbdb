/*
 * Lets AspectJ proceed into startTrack_aroundBody18, reading the manager, two strings, a map and
 * the join point from captured state.
 */
package com.jalnoren.color.analytics.aiolos;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure19 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure19(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 1 and 2 are strings, slot 3 a raw Map whose entry types go unchecked, slot 4 the
        // join point.
        AiolosAnalysisManager.startTrack_aroundBody18((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (Map) state[3], (JoinPoint) state[4]);
        return null;
    }
}
