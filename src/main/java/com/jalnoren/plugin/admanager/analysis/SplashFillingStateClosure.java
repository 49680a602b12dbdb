/*
 * Carries the arguments AspectJ packs for an around advice; proceeding calls
 * AnalysisUtil.recordSplashFillingEvent with state slots 0 and 1 as strings and slot 2 as the join
 * point.
 */
package com.jalnoren.plugin.admanager.analysis;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure of AnalysisUtil.sendSplashFillingStateEvent: runs the method body.
 */
class SplashFillingStateClosure extends AroundClosure {
    SplashFillingStateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnalysisUtil.recordSplashFillingEvent((String) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
