/*
 * Launches a verification activity from an Activity and reports failures through ResultManager.
 * The Builder collects options, with defaults of closeRotate true, verifyType 1 and titleKind 0.
 * build() constructs the view, and the constructor already registers the result callback with
 * ResultManager. show() checks for a null activity, then the 800 ms repeat guard, then the lock,
 * and only then starts the activity, passing every option as an extra under a Config key. Each
 * rejected path and any exception report result code 0 for the request code and return false.
 */
package com.ralbetec.jalnoren.verify.core;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.RestrictTo;

import com.jalnoren.service.api.verify.bean.VerifyType;
import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.activity.hybrid.HybridVerifyActivity;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyActivity;
import com.ralbetec.jalnoren.verify.config.Config;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;
import com.ralbetec.jalnoren.verify.result.ResultManager;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VerifyView {
    private final boolean currentVertical;
    private final boolean closeRotate;
    private final int requestCode;
    private final int verifyType;
    private final boolean forceShow;
    private final int titleKind;
    private final Activity activity;
    /**
     * Only VERIFY_HYBRID selects HybridVerifyActivity; any other value, including an unset type,
     * opens MultiVerifyActivity.
     */
    private Class<?> getTarget(int verifyType) {
        Class<?> target;
        if (verifyType == VerifyType.VERIFY_HYBRID) {
            target = HybridVerifyActivity.class;
        } else {
            target = MultiVerifyActivity.class;
        }
        return target;
    }

    public VerifyView(Activity activity, int titleKind, int verifyType, int requestCode, boolean currentVertical, boolean closeRotate, boolean forceShow, IVerifyForm.OnVerifyResult onVerifyResult) {
        this.requestCode = requestCode;
        this.currentVertical = currentVertical;
        this.closeRotate = closeRotate;
        this.titleKind = titleKind;
        this.verifyType = verifyType;
        this.forceShow = forceShow;
        this.activity = activity;
        // The callback is registered at construction time, so building a view without calling
        // show() still passes it to ResultManager.
        ResultManager.get().setOnVerifyResult(onVerifyResult);
    }

    @IPCAnnotation
    public boolean show() {
        try {
            if (activity == null) {
                ResultManager.get().onResult(requestCode, 0, null);
                return false;
            }
            // For title kind 9 this uses that kind's own config instance, so its repeat guard and
            // lock are kept apart from other kinds. The check also stamps the current time even
            // when it rejects the open.
            if (!VerifyConfig.get(titleKind).isOnce()) {
                ResultManager.get().onResult(requestCode, 0, null);
                return false;
            }

            // forceShow bypasses only the lock check; the repeat guard above still applies. No
            // avoid-verify check is made on this path.
            if (!forceShow && VerifyConfig.get(titleKind).isLock()) {
                ResultManager.get().onResult(requestCode, 0, null);
                ToastUtil.toastLong(R.string.verify_google_check_error_2_much);
                return false;
            }
            // The target activity reads these extras by the Config keys, so renaming a key here
            // must be matched there.
            Intent intent = new Intent(activity, getTarget(verifyType));
            intent.putExtra(Config.IS_VERTICAL, currentVertical);
            intent.putExtra(Config.CLOSE_ROTATE, closeRotate);
            intent.putExtra(Config.REQUEST_CODE, requestCode);
            intent.putExtra(Config.FORCE_SHOW, forceShow);
            intent.putExtra(Config.TITLE_KIND, titleKind);
            intent.putExtra(Config.VERIFY_TYPE, verifyType);

            // The request code is passed along so the result can be matched to this request.
            UIUtil.startActivity(activity, intent, requestCode);

            return true;
        } catch (Exception e) {
            ResultManager.get().onResult(requestCode, 0, null);
            KidsLogUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * Every setter returns the same builder, so calls can be chained. Fields not set keep the
     * defaults below.
     */
    public static class Builder {

        private boolean currentVertical = false;
        /**
         * Defaults to true; VerifyFormImp always sets it to false.
         */
        private boolean closeRotate = true;
        private int requestCode;
        private int verifyType = 1;
        private int titleKind = 0;
        private boolean forceShow = false;
        private Activity activity;
        private IVerifyForm.OnVerifyResult onVerifyResult;

        public Builder() {
        }

        public VerifyView build() {
            return new VerifyView(activity, titleKind, verifyType, requestCode, currentVertical, closeRotate, forceShow, onVerifyResult);
        }

        public VerifyView.Builder setActivity(Activity context) {
            this.activity = context;
            return this;
        }

        public VerifyView.Builder setCloseRotate(boolean closeRotate) {
            this.closeRotate = closeRotate;
            return this;
        }

        public VerifyView.Builder setCurrentVertical(boolean currentVertical) {
            this.currentVertical = currentVertical;
            return this;
        }

        public VerifyView.Builder setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }

        public VerifyView.Builder setOnResultCallBack(IVerifyForm.OnVerifyResult onVerifyResult) {
            this.onVerifyResult = onVerifyResult;
            return this;
        }

        public VerifyView.Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public VerifyView.Builder setTitleKind(int titleKind) {
            this.titleKind = titleKind;
            return this;
        }

        public VerifyView.Builder setVerifyType(int verifyType) {
            this.verifyType = verifyType;
            return this;
        }
    }
}
