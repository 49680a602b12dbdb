// Stand-in for Google User Messaging Platform (UMP, not served by Maven Central): no network; consent is answered "not required", so ads may be requested once the info is updated.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
