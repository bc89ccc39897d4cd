/*
 * Stand-in for the Google Play billing library and its Play service, which these machines do not
 * have (see README.md). Only the members that the app calls, and what a test needs to play the store.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * The real SkuDetails is built from a JSON string instead.
     */
    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
