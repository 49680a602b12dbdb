// Stand-in for Google Play Billing (com.android.billingclient): no Play Store here, so nothing is ever bought (unpaid, item not owned).
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {
    private String productType;

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Accepts a null type; the real builder throws.
         */
        public QueryPurchaseHistoryParams build() {
            QueryPurchaseHistoryParams p = new QueryPurchaseHistoryParams();
            p.productType = productType;
            return p;
        }
    }
}
