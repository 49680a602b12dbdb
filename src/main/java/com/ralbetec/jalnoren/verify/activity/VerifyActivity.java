/*
 * Opens one verify from the VerifyParams in its intent and delivers a single result code. The age
 * verify types build their view in this activity and report through onAgeVerifyState. Every other
 * type starts HybridVerifyActivity (hybrid type) or MultiVerifyActivity, and that screen's
 * activity result comes back through onActivityResult. All paths end in finishWithResult, which
 * sets the result, hands the code to the params' binder callback or to VerifyHandler, and
 * finishes.
 */
package com.ralbetec.jalnoren.verify.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jalnoren.service.api.verify.bean.VerifyParams;
import com.jalnoren.service.api.verify.bean.VerifyType;
import com.ralbetec.jalnoren.verify.IVerifyCallback;
import com.ralbetec.jalnoren.verify.activity.hybrid.HybridVerifyActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyActivity;
import com.ralbetec.jalnoren.verify.analytics.Analytics;
import com.ralbetec.jalnoren.verify.config.Config;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;
import com.ralbetec.jalnoren.verify.core.VerifyHandler;
import com.ralbetec.jalnoren.verify.core.VerifyViewProvider;
import com.ralbetec.jalnoren.verify.result.ResultManager;

/**
 * Entry of a verify asked for with VerifyParams (VerifyHandler): the age views are shown here,
 * the multiplication and mixed verifies run in their own screens. The result goes back through
 * the params' binder callback (other process) or VerifyHandler, after delayCallbackMills.
 */
public class VerifyActivity extends FragmentActivity {
    /**
     * Marks the result of the inner verify screen so that onActivityResult ignores any other
     * request.
     */
    private static final int INNER_REQUEST = 0x5656;
    private VerifyParams params;
    /**
     * Makes finishWithResult act only once, because a back press, an age state and an inner result
     * can each try to finish this screen.
     */
    private boolean delivered;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = VerifyParams.parse(getIntent());
        // Only portrait and landscape are applied; any other requested orientation leaves the
        // activity's default.
        if (params.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || params.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(params.orientation);
        }
        // The age types never start an inner screen; the early return keeps them out of the branch
        // below.
        if (params.verifyType == VerifyType.VERIFY_AGE_SELECT || params.verifyType == VerifyType.VERIFY_AGE_INPUT) {
            View view = new VerifyViewProvider().buildVerifyView(this, params, this::onAgeVerifyState);
            setContentView(view);
            Analytics.get().onVerifyShow(params.verifyType, params.requestCode, params.titleKind);
            return;
        }
        // Runs only on first creation, so a recreated activity waits for the inner screen it
        // already started instead of starting a second one.
        if (savedInstanceState == null) {
            // The inner screen reports through its activity result only.
            ResultManager.get().setOnVerifyResult(null);
            Class<?> target = params.verifyType == VerifyType.VERIFY_HYBRID ? HybridVerifyActivity.class : MultiVerifyActivity.class;
            Intent intent = new Intent(this, target);
            intent.putExtra(Config.REQUEST_CODE, params.requestCode);
            intent.putExtra(Config.TITLE_KIND, params.titleKind);
            intent.putExtra(Config.VERIFY_TYPE, params.verifyType);
            intent.putExtra(Config.FORCE_SHOW, params.forceShow);
            startActivityForResult(intent, INNER_REQUEST);
        }
    }

    /**
     * 1 passed, -1 closed, 2 a wrong answer (the view clears itself for another try).
     */
    void onAgeVerifyState(int state) {
        // A pass also stores the unlock time in the default config; a wrong answer (2) only
        // records analytics and leaves the screen open.
        if (state == 1) {
            Analytics.get().onVerifySuccess(params.verifyType, params.requestCode, params.titleKind);
            VerifyConfig.get().setLastUnLockTime(System.currentTimeMillis());
            finishWithResult(1);
        } else if (state == -1) {
            Analytics.get().cancel();
            finishWithResult(-1);
        } else if (state == 2) {
            Analytics.get().onClickError(params.verifyType, params.requestCode, params.titleKind);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The inner screen's result code (1, -1 or RESULT_CANCELED) is passed on unchanged.
        if (requestCode == INNER_REQUEST) {
            finishWithResult(resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press counts as closed (-1) and finishes through finishWithResult rather than the
        // default back handling.
        finishWithResult(-1);
    }

    private void finishWithResult(final int resultCode) {
        if (delivered) {
            return;
        }
        delivered = true;
        setResult(resultCode);
        // The delivery may run after finish, so it works from a captured copy of params.
        final VerifyParams p = params;
        Runnable deliver = () -> {
            if (p.verifyCallback != null) {
                try {
                    // The result data sent on is always null.
                    IVerifyCallback.Stub.asInterface(p.verifyCallback).onVerifyResult(p.requestCode, resultCode, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                VerifyHandler.onVerifyResult(p.requestCode, resultCode, null);
            }
        };
        // With delayCallbackMills 300, for example, finish runs now and the callback runs 300 ms
        // later on the main looper; with 0 or less it runs before finish.
        if (p.delayCallbackMills > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(deliver, p.delayCallbackMills);
        } else {
            deliver.run();
        }
        finish();
    }
}
