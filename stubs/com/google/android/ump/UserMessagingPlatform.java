// Stand-in for Google User Messaging Platform (UMP, not served by Maven Central): no network; consent is answered "not required", so ads may be requested once the info is updated.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent status is kept in SharedPreferences like the real SDK does: UNKNOWN until the info
 * is updated, then NOT_REQUIRED. No form ever needs showing.
 */
public final class UserMessagingPlatform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Info sInfo;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (sInfo == null) {
            sInfo = new Info(context.getApplicationContext().getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE));
        }
        return sInfo;
    }

    /** Consent is not required, so no form shows and the listener hears at once, without error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        MAIN.post(() -> {
            if (listener != null) listener.onConsentFormDismissed(null);
        });
    }

    /** Privacy options are not required, so there is no form to show. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        MAIN.post(() -> {
            if (listener != null) listener.onConsentFormDismissed(new FormError(FormError.INVALID_OPERATION, "Privacy options form is not required."));
        });
    }

    private static final class Info implements ConsentInformation {
        private static final String KEY = "consent_status";
        private final SharedPreferences sp;

        Info(SharedPreferences sp) {
            this.sp = sp;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // The params are ignored and the status is always NOT_REQUIRED; UMP asks its server
            // and may answer REQUIRED.
            sp.edit().putInt(KEY, ConsentStatus.NOT_REQUIRED).apply();
            MAIN.post(() -> {
                if (onSuccess != null) onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return sp.getInt(KEY, ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public boolean isConsentFormAvailable() {
            // Fixed false here; UMP reports whether its server offered a form.
            return false;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return getConsentStatus() == ConsentStatus.UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
            sp.edit().remove(KEY).apply();
        }
    }
}
