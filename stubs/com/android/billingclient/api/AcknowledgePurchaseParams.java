/*
 * Stand-in for the Google Play billing library and its Play service, which these machines do not
 * have (see README.md). Only the members that the app calls, and what a test needs to play the store.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * No check here; the real build throws when no purchase token was set.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
