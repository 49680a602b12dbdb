// Stand-in for Google Play Billing (com.android.billingclient): no Play Store here, so nothing is ever bought (unpaid, item not owned).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private SkuDetails skuDetails;
    private List<ProductDetailsParams> productDetailsParams;
    private SubscriptionUpdateParams subscriptionUpdateParams;
    private boolean offerPersonalized;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.productDetailsParams = new ArrayList<>(list);
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams p) {
            params.subscriptionUpdateParams = p;
            return this;
        }

        public Builder setIsOfferPersonalized(boolean personalized) {
            params.offerPersonalized = personalized;
            return this;
        }

        /**
         * Returns the builder's own instance without any check, so a flow with no SKU or product
         * details builds here; the Play Billing library's builder throws IllegalArgumentException
         * when no product details are given.
         */
        public BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProductDetailsParams {
        private ProductDetails productDetails;
        private String offerToken;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final ProductDetailsParams p = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                p.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                p.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                return p;
            }
        }
    }

    public static final class SubscriptionUpdateParams {
        private String oldPurchaseToken;
        private int replacementMode;

        public @interface ReplacementMode {
            int UNKNOWN_REPLACEMENT_MODE = 0;
            int WITH_TIME_PRORATION = 1;
            int CHARGE_PRORATED_PRICE = 2;
            int WITHOUT_PRORATION = 3;
            int CHARGE_FULL_PRICE = 5;
            int DEFERRED = 6;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final SubscriptionUpdateParams p = new SubscriptionUpdateParams();

            public Builder setOldPurchaseToken(String token) {
                p.oldPurchaseToken = token;
                return this;
            }

            public Builder setSubscriptionReplacementMode(int mode) {
                p.replacementMode = mode;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return p;
            }
        }
    }
}
