/*
 * Builds a full-screen, non-cancelable dialog around the age view supplied by the verify plugin
 * route, and passes the view's state callbacks on to UmpManager.onVerifyResult. If the plugin, its
 * view provider or the view is missing, show reports a result at once without opening any dialog.
 * The dialog closes only through onVerifyState.
 */
package com.jalnoren.plugin.ump.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalnoren.plugin.ad.ump.databinding.UmpActivityVerifyBinding;
import com.jalnoren.plugin.ump.manager.UmpManager;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.verify.bean.VerifyParams;
import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

/**
 * The parent (age) check before the consent form: a full-screen dialog holding the verify
 * plugin's age view. Passing it, closing it or failing it is reported to UmpManager, which goes on.
 */
public class UmpVerifyPopup {
    /** States of the age view: 1 passed, -1 closed, 2 a wrong answer. */
    static final int STATE_PASS = 1;
    static final int STATE_CLOSE = -1;
    static final int STATE_WRONG = 2;

    private final Activity activity;
    private final VerifyParams params;
    private Dialog dialog;

    public UmpVerifyPopup(Activity activity, VerifyParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void show() {
        IVerifyForm verifyForm = ARouteModuleManager.get().getPlugin("/verify/VerifyImpl");
        IVerifyForm.IVerifyViewProvider provider = verifyForm == null ? null : verifyForm.getVerifyViewProvider();
        // The view receives onVerifyState as its state callback, so every state it reports comes
        // back to this class.
        View verifyView = provider == null ? null : provider.buildVerifyView(activity, params, this::onVerifyState);
        if (verifyView == null) {
            KidsLogUtil.d(KidsLogTag.Ump, "no age verify view, go on without it");
            // Reported with passed false and closed true, the same values that a STATE_CLOSE from
            // the view produces.
            UmpManager.get().onVerifyResult(activity, false, true);
            return;
        }
        UmpActivityVerifyBinding binding = UmpActivityVerifyBinding.inflate(activity.getLayoutInflater());
        binding.llVerifyContainer.addView(verifyView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // Not cancelable, so back and outside taps leave it open; only a state from the view
        // dismisses it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the translucent theme show through around the
            // layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    void onVerifyState(int state) {
        // Unknown state values are ignored and the dialog stays open.
        if (state != STATE_PASS && state != STATE_CLOSE && state != STATE_WRONG) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Example: STATE_WRONG dismisses the dialog and reports passed false and closed false.
        UmpManager.get().onVerifyResult(activity, state == STATE_PASS, state == STATE_CLOSE);
    }
}
