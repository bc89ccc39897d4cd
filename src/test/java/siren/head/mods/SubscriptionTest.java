/*
 * Plays the store through the static lists of BillingClient to test the subscription gate of
 * feerverk, recognised by the view firs, against its splash, recognised by the seek bar. The tests
 * cover which owned purchases skip the gate, how the gate's video, image, price texts and link
 * behave, and what its buttons start. They also cover how a purchase completed while the gate is
 * up is acknowledged and opens the splash.
 */
package siren.head.mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends AppSteps {

    @Test
    public void subscriptionCheckOpensSplashOnlyForOwnPurchasedSubscription() {
        // Nothing owned keeps the gate up, and so do another package's purchase and a pending one
        // of this package; only a PURCHASED purchase of PACKAGE opens the splash.
        assertNotNull(start().findViewById(R.id.firs));
        BillingClient.ownedSubscriptions.add(new Purchase("other.app", "a", Purchase.PurchaseState.PURCHASED));
        BillingClient.ownedSubscriptions.add(new Purchase(PACKAGE, "b", Purchase.PurchaseState.PENDING));
        assertNotNull(start().findViewById(R.id.firs));

        BillingClient.ownedSubscriptions.add(new Purchase(PACKAGE, "c", Purchase.PurchaseState.PURCHASED));
        feerverk activity = start();
        // The same activity now shows the splash: the gate view is gone and the seek bar is
        // present.
        assertNull(activity.findViewById(R.id.firs));
        assertNotNull(activity.findViewById(R.id.seekbar_main));
        awaitCatalogue(activity);
    }

    @Test
    public void subscriptionScreenLoopsVideoShowsImageAndLinksUrl() {
        feerverk activity = start();
        VideoView video = activity.findViewById(R.id.v);
        ShadowVideoView shadowVideo = shadowOf(video);
        // The next line ties the number in this URI to the resource entry named video.
        assertEquals("android.resource://siren.head.mods/2131623936", shadowVideo.getVideoURIString());
        assertEquals("video", activity.getResources().getResourceEntryName(2131623936));
        // Completion must restart playback, which is what loops the video.
        shadowVideo.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        ImageView image = activity.findViewById(R.id.fif);
        // The image may be set after start, so the test waits for it.
        await(() -> image.getDrawable() != null);

        openLink(activity);
    }

    @Test
    public void offeredSubscriptionShowsItsPriceAroundTheLink() {
        // An offer under any other product id fills nothing; only common_better_both puts its
        // price into the texts.
        BillingClient.offeredSubscriptions.add(new SkuDetails("another_offer", "$9.99"));
        feerverk activity = start();
        assertEquals("", ((TextView) activity.findViewById(R.id.firs)).getText().toString());

        BillingClient.offeredSubscriptions.add(new SkuDetails("common_better_both", "$2.99"));
        activity = start();
        // The price sits between fixed strings with single spaces, once in the first text and
        // twice in the second.
        assertEquals(activity.getString(R.string.s1) + " $2.99 " + activity.getString(R.string.s2),
                ((TextView) activity.findViewById(R.id.firs)).getText().toString());
        assertEquals(activity.getString(R.string.sec1) + " $2.99 " + activity.getString(R.string.sec2) + " $2.99 "
                + activity.getString(R.string.sec3), ((TextView) activity.findViewById(R.id.sec)).getText().toString());
        openLink(activity);
    }

    @Test
    public void subscribeLaunchesOfferedFlowOrToastsWithoutOffer() {
        feerverk activity = start();
        // Without an offer, the tap only toasts and launches no flow.
        button(activity, -1).performClick();
        assertEquals(activity.getString(R.string.aaawfa), ShadowToast.getTextOfLatestToast());
        assertTrue(BillingClient.launchedFlows.isEmpty());

        SkuDetails offer = new SkuDetails("common_better_both", "$2.99");
        BillingClient.offeredSubscriptions.add(offer);
        activity = start();
        button(activity, -1).performClick();
        assertEquals(1, BillingClient.launchedFlows.size());
        // The very offer object is expected; SkuDetails has no equals here, so assertEquals
        // compares identity.
        assertEquals(offer, BillingClient.launchedFlows.get(0));
    }

    @Test
    public void privacyAndTermsOpenTheirDocuments() {
        feerverk activity = start();
        button(activity, 0).performClick();
        // Privacy and terms each start an intent whose data names its own document.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("document-1"));
        button(activity, 1).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("document-2"));
    }

    @Test
    public void completedPurchaseIsAcknowledgedAndOpensSplash() {
        feerverk activity = start();
        Purchase pending = new Purchase(PACKAGE, "p", Purchase.PurchaseState.PENDING);
        // The store calls back the listener that feerverk gave its client; a pending purchase is
        // not acknowledged and leaves the gate up.
        feerverk.billingClient.completePurchase(pending);
        assertFalse(pending.isAcknowledged());
        assertNotNull(activity.findViewById(R.id.firs));

        Purchase purchased = new Purchase(PACKAGE, "q", Purchase.PurchaseState.PURCHASED);
        feerverk.billingClient.completePurchase(purchased);
        // Acknowledging finds this object among the owned purchases, since completePurchase added
        // it first, so its flag is set; the splash then replaces the gate.
        assertTrue(purchased.isAcknowledged());
        assertNotNull(activity.findViewById(R.id.seekbar_main));
        awaitCatalogue(activity);
    }

    /** The button at this offset from the privacy button: -1 subscribe, 0 privacy, 1 terms. */
    private static View button(feerverk activity, int offset) {
        View police = activity.findViewById(R.id.police);
        ViewGroup parent = (ViewGroup) police.getParent();
        return parent.getChildAt(parent.indexOfChild(police) + offset);
    }

    private static void openLink(feerverk activity) {
        TextView sec = activity.findViewById(R.id.sec);
        Spanned text = (Spanned) sec.getText();
        // Only the first clickable span is checked: it must start where the url text starts, and
        // clicking it must start a view intent for that url.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        String url = activity.getString(R.string.url);
        assertEquals(text.toString().indexOf(url), text.getSpanStart(spans[0]));
        spans[0].onClick(sec);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
