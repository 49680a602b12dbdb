// Stand-in for Google Play Billing (com.android.billingclient): no Play Store here, so nothing is ever bought (unpaid, item not owned).
package com.android.billingclient.api;

public final class InAppMessageParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addAllInAppMessageCategoriesToShow() {
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams();
        }
    }
}
