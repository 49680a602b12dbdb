/*
 * AspectJ around closure that forwards captured state to applyRecordEventAiolosAsync and returns
 * null; the args passed to run are ignored.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.analytics.point.AiolosEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyRecordEventAiolosAsyncClosure extends AroundClosure {
    public ApplyRecordEventAiolosAsyncClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 must hold an AiolosEvent, followed by a String and then the JoinPoint in slot 3.
        AiolosAnalysisManager.applyRecordEventAiolosAsync((AiolosAnalysisManager)state[0], (AiolosEvent)state[1], (String)state[2], (JoinPoint)state[3]);
        return null;
    }
}
