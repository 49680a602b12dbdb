/*
 * Opens the verify screen through VerifyHandler with a lambda callback that only the handler can
 * hold. It forces garbage collection, backs out of the started VerifyActivity and checks that the
 * callback still received a result code. The callback writes into an AtomicInteger seeded with 99,
 * so the value changes only if the callback ran.
 */
package com.ralbetec.jalnoren.verify.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.service.api.verify.bean.VerifyParams;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.verify.activity.VerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A verify opened with VerifyParams reports its result to the callback given when it was opened.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyHandlerTest {

    @Test
    public void resultReachesACallbackNothingElseHolds() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger result = new AtomicInteger(99);
        VerifyParams params = new VerifyParams.Builder().setRequestCode(8501).setForceShow(true).build();
        // The lambda is passed inline, so the test keeps no reference to it.
        VerifyHandler.openVerifyActivity(host, params, (type, resCode, data) -> result.set(resCode));

        // the verify screen stays open a while: collection may run meanwhile
        WeakReference<Object> probe = new WeakReference<>(new Object());
        // A throwaway object held only weakly shows when a collection has happened; up to 50
        // System.gc() calls stop once it is cleared.
        for (int i = 0; i < 50 && probe.get() != null; i++) {
            System.gc();
        }
        // The intent the host started for result is fed into a VerifyActivity built here, because
        // nothing launches it on its own.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, started).setup().get();
        verify.onBackPressed();
        // Running pending main-looper work lets a posted result delivery reach the callback before
        // the assertion.
        ShadowLooper.idleMainLooper();

        assertEquals(-1, result.get());
    }
}
