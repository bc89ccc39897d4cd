/*
 * Handles the billing connection result by looking for an owned subscription of this app. If one
 * is in PURCHASED state, the activity goes to its splash path through start; otherwise it shows
 * the subscription screen through establishConnection. Nothing happens when setup fails or the
 * service disconnects, so the activity keeps whatever layout it already has.
 */
package siren.head.mods;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public class StateListener implements
        BillingClientStateListener {
    feerverk mainActivity;
    BillingClient billingClient;
    Context context;

    public StateListener(BillingClient billingClient,
                         Context context,
                         feerverk mainActivity) {
        this.billingClient = billingClient;
        this.context = context;
        this.mainActivity = mainActivity;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.OK) {
            // set when an own subscription was found
            final boolean[] toEstablishConnection = {false};
            // Same split as in PurchaseListener: forEach on API 24 and above, a plain loop before
            // that; both branches apply the same package and state checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<Purchase> purchases =
                        billingClient.queryPurchases(BillingClient.SkuType.SUBS).
                                getPurchasesList();
                // On this branch a null purchase list makes requireNonNull throw
                // NullPointerException, while the older branch below treats null as no purchases.
                Objects.requireNonNull(purchases).forEach(
                        new Consumer<Purchase>() {
                            @Override
                            public void accept(Purchase purchase) {
                                if (purchase.getPackageName().
                                        equals(StateListener.this.context.getPackageName()) &&
                                        purchase.getPurchaseState() ==
                                                Purchase.PurchaseState.PURCHASED) {
                                    // Called for every matching purchase, so more than one owned
                                    // subscription calls start more than once.
                                    mainActivity.start();
                                    toEstablishConnection[0] = true;
                                }
                            }
                        }
                );
            } else {
                List<Purchase> purchases =
                        billingClient.queryPurchases(BillingClient.
                                SkuType.SUBS).getPurchasesList();
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPackageName().
                                equals(context.getPackageName()) &&
                                purchase.getPurchaseState() ==
                                        Purchase.PurchaseState.PURCHASED) {
                            mainActivity.start();
                            toEstablishConnection[0] = true;
                        }
                    }
                }
            }
            // Reached only after the synchronous queryPurchases has returned, so the flag reflects
            // the whole list; when nothing matched, the user sees the subscription screen.
            if (!toEstablishConnection[0]) {
                mainActivity.establishConnection();
            }
        }
    }

    /**
     * Empty, so a lost connection is not retried.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }
}
