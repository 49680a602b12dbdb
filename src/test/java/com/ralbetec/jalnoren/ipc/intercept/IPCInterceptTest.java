/*
 * Drives the IPC aspect's around advice by hand with a built join point and closure, then checks
 * that the annotated method's IllegalStateException comes back with its own message and that the
 * method body ran exactly once. The same check runs twice: right after IPC init, and again after
 * an authority provider is registered. Both runs share the runs counter, which callFailing zeroes
 * before each run, so each run's count is checked on its own.
 */
package com.ralbetec.jalnoren.ipc.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.IPCInitHelper;
import com.ralbetec.jalnoren.ipc.core.IIPCAuthorityProvider;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An exception thrown by an annotated method reaches its caller once, as without the aspect, both
 * when no IPC is needed and when the IPC path runs the method in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class IPCInterceptTest {

    /**
     * Counts how often the closure reaches the method body; a count other than 1 means the advice
     * skipped the method or ran it again.
     */
    private int runs;

    @IPCAnnotation
    public String failing() {
        throw new IllegalStateException("p4-failing");
    }

    private void callFailing() {
        // Builds by hand what woven code would pass to the advice: a static part naming failing()
        // as a method execution, with this test as both this and target.
        Factory factory = new Factory("IPCInterceptTest.java", IPCInterceptTest.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "failing",
                "com.ralbetec.jalnoren.ipc.intercept.IPCInterceptTest", "", "", "", "java.lang.String"), 1);
        JoinPoint joinPoint = Factory.makeJP(part, this, this);
        // The join point goes last in the state array, where linkClosureAndJoinPoint picks it up;
        // slot 0 holds the instance whose failing() the closure calls.
        AroundClosure closure = new AroundClosure(new Object[]{this, joinPoint}) {
            @Override
            public Object run(Object[] state) {
                // Counted before the call, so a run still counts although failing() always throws.
                runs++;
                return ((IPCInterceptTest) state[0]).failing();
            }
        };
        runs = 0;
        try {
            IPCIntercept.aspectOf().around(closure.linkClosureAndJoinPoint(69648));
            // fail throws an AssertionError, which the IllegalStateException catch below does not
            // swallow.
            fail("expected the method's exception");
        } catch (IllegalStateException e) {
            // An exception of another type, such as a wrapper, would escape the catch and fail the
            // test; the message ties this one to failing().
            assertEquals("p4-failing", e.getMessage());
        }
        assertEquals(1, runs);
    }

    @Test
    public void methodExceptionReachesCallerOnce() {
        IPCInitHelper.init(RuntimeEnvironment.getApplication());
        // First run with init done and no authority provider registered yet.
        callFailing();

        // The provider returns null authorities for any process tag; registering it changes what
        // the advice sees on the second run.
        IPCInitHelper.addAuthorityProvider(new IIPCAuthorityProvider() {
            @Override
            public String getAuthorities(String processTag) {
                return null;
            }

            @Override
            public String getTag() {
                return "p4-intercept";
            }
        });
        callFailing();
    }
}
