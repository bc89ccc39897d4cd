/*
 * Receives purchase updates from the billing client, acknowledges every completed purchase, and
 * moves the activity to its splash path through feerverk.start once an acknowledgement returns OK.
 * Its billingClient field is set after construction by BrownPorter.initialize, so it must be
 * assigned before any update arrives. Failed, cancelled or pending results, and purchases not in
 * PURCHASED state, are ignored, so the screen does not change for them.
 */
package siren.head.mods;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import java.util.function.Consumer;

public class PurchaseListener implements
        PurchasesUpdatedListener {
    Context context;
    /**
     * Package-visible and reassigned once the client is built; the value given to the constructor
     * may be stale.
     */
    BillingClient billingClient;
    feerverk mainActivity;

    public PurchaseListener(
            Context context,
            BillingClient billingClient,
            feerverk mainActivity
    ) {
        this.context = context;
        this.billingClient = billingClient;
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> list) {
        // A non-OK code or a null list ends the callback with no effect.
        if (billingResult.getResponseCode()
                == BillingClient.BillingResponseCode.OK &&
                list != null) {
            // List.forEach with a Consumer needs API 24 (N); older devices take the plain loop
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                list.forEach(new Consumer<Purchase>() {
                    @Override
                    public void accept(Purchase purchase) {
                        // On this branch a purchase must also belong to this app's package; the
                        // older branch below checks only the purchase state.
                        if (purchase.getPackageName().
                                equals(context.getPackageName()) &&
                                purchase.getPurchaseState() ==
                                        Purchase.PurchaseState.PURCHASED) {
                            // Each matching purchase gets its own acknowledgement, so several
                            // purchases in one update can call mainActivity.start more than once.
                            billingClient.acknowledgePurchase(
                                    AcknowledgePurchaseParams.newBuilder().
                                            setPurchaseToken(purchase.getPurchaseToken()).build(),
                                    new AcknowledgePurchaseResponseListener() {
                                        @Override
                                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                            if (billingResult.getResponseCode() ==
                                                    BillingClient.BillingResponseCode.OK) {
                                                // Runs only when the acknowledgement succeeds; a
                                                // failed acknowledgement leaves the user on the
                                                // current screen.
                                                mainActivity.start();
                                            }
                                        }
                                    }
                            );
                        }
                    }
                });
            } else {
                for (Purchase purchase : list) {
                    // Pending or unspecified purchases are skipped and never acknowledged by this
                    // listener.
                    if (purchase.getPurchaseState() !=
                            Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    billingClient.acknowledgePurchase(
                            AcknowledgePurchaseParams.newBuilder().
                                    setPurchaseToken(purchase.getPurchaseToken()).build(),
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        mainActivity.start();
                                    }
                                }
                            }
                    );
                }
            }
        }
    }
}
