/*
 * Stand-in for the Google Play billing library and its Play service, which these machines do not
 * have (see README.md). Only the members that the app calls, and what a test needs to play the store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects with OK and answers from the store's state below, which is empty, so unpaid, until a
 * test's own call fills it. Listeners are called back at once, on the caller's thread.
 */
public class BillingClient {
    /** The subscriptions that this user owns. */
    public static final List<Purchase> ownedSubscriptions = new ArrayList<>();
    /** The subscriptions that the store offers. */
    public static final List<SkuDetails> offeredSubscriptions = new ArrayList<>();
    /** The products whose billing flow was launched; launching completes no purchase. */
    public static final List<SkuDetails> launchedFlows = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // The real client calls this back only after binding to the Play service, not inside
        // startConnection.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.SUBS.equals(skuType)) {
            purchases.addAll(ownedSubscriptions);
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails skuDetails : offeredSubscriptions) {
            if (SkuType.SUBS.equals(params.getSkuType()) && params.getSkusList().contains(skuDetails.getSku())) {
                found.add(skuDetails);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedFlows.add(params.getSkuDetails());
        return new BillingResult(BillingResponseCode.OK);
    }

    /** A test's call: the user completes this purchase, which the store then holds. */
    public void completePurchase(Purchase purchase) {
        ownedSubscriptions.add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : ownedSubscriptions) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                // This stub flips the flag on the held object; a real Purchase keeps the
                // acknowledged state of the data it was made from.
                purchase.acknowledged = true;
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
                return;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub's build checks nothing; the real builder throws IllegalArgumentException
         * without a listener or without enablePendingPurchases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int ITEM_NOT_OWNED = 8;
    }
}
