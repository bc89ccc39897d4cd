/*
 * Stand-in for the Google Play billing library and its Play service, which these machines do not
 * have (see README.md). Only the members that the app calls, and what a test needs to play the store.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String packageName;
    private final String purchaseToken;
    private final int purchaseState;
    /**
     * Set by acknowledgePurchase in this stub; a real Purchase is parsed from JSON, and its
     * acknowledged state does not change afterwards.
     */
    boolean acknowledged;

    public Purchase(String packageName, String purchaseToken, int purchaseState) {
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        public PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
