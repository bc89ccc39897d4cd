/*
 * Shared steps for the Robolectric tests. Each test begins with the static store lists of
 * BillingClient emptied, and the helpers build on one another: mainScreen owns a subscription,
 * starts feerverk, waits for the catalogue, moves the clock three seconds and builds volos from
 * the intent the splash started. Waits run the main looper in small steps, since what the tests
 * check appears only after queued or timed work.
 */
package siren.head.mods;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The steps that the tests take through the app, from its start, with the store empty at first. */
abstract class AppSteps {
    static final String PACKAGE = "siren.head.mods";

    /**
     * The store lists are static, so without clearing them each test would see the purchases,
     * offers and flows left by the one before.
     */
    @Before
    public void emptyStore() {
        BillingClient.ownedSubscriptions.clear();
        BillingClient.offeredSubscriptions.clear();
        BillingClient.launchedFlows.clear();
    }

    static feerverk start() {
        return Robolectric.buildActivity(feerverk.class).setup().get();
    }

    static void ownSubscription() {
        BillingClient.ownedSubscriptions.add(new Purchase(PACKAGE, "token", Purchase.PurchaseState.PURCHASED));
    }

    /** Starts the app with an owned subscription and goes on from the splash to the main screen. */
    static ActivityController<volos> mainScreen() {
        ownSubscription();
        feerverk splash = start();
        awaitCatalogue(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric only records started activities, so the recorded intent is built into a new
        // controller by hand.
        return Robolectric.buildActivity(volos.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    static volos openMain() {
        return mainScreen().get();
    }

    /** The list of the pager's page: 0 home, 1 favorites. */
    static RecyclerView list(volos main, int page) {
        return main.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.recycler_list_all_recycler_view_all);
    }

    /** Taps the heart of the list's row and lets the lists reload. */
    static void tapHeart(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.add_to_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the catalogue that feerverk.start loads on its own thread. */
    static void awaitCatalogue(Activity activity) {
        // A missing preference reads as true, so a first run waits until the load writes false.
        await(() -> !activity.getSharedPreferences("firststart", Activity.MODE_PRIVATE).getBoolean("firststart", true));
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.yield();
        }
        // The condition is read once more after the loop, so a timeout fails here instead of
        // passing silently.
        assertTrue(condition.getAsBoolean());
    }
}
