/*
 * Drives a single-subscription purchase flow for the feerverk activity and fills in its
 * subscription screen. initialize builds the shared static billing client with a PurchaseListener,
 * and start connects it through a StateListener. When that listener finds no owned subscription,
 * the activity calls setUpSubscriptionScreen, which loops a video, loads an image, links the text
 * and queries the product. The query reply lands in onSkuDetailsResponse, which stores the
 * SkuDetails that launchIfOk needs before it can open the purchase dialog.
 */
package siren.head.mods;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.List;

public class BrownPorter implements
        SkuDetailsResponseListener {
    /**
     * Null until a details query succeeds; launchIfOk checks it to choose between starting billing
     * and showing a message.
     */
    SkuDetails skuDetails;
    Context context;
    feerverk mainActivity;

    /**
     * Must run before start, handleSku or launchIfOk, because all of them use the static client
     * this method creates.
     */
    public void initialize(Context context, feerverk mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
        // The client passed here is whatever the static field held before, which is null on first
        // launch; the assignment below replaces it.
        PurchaseListener purchaseListener = new PurchaseListener(
                context,
                feerverk.billingClient,
                mainActivity);
        feerverk.billingClient = BillingClient.newBuilder(context).
                enablePendingPurchases().
                setListener(purchaseListener).
                build();
        // the listener needs the client that was just built
        purchaseListener.billingClient = feerverk.billingClient;
    }

    /**
     * The connection is asynchronous; StateListener receives the outcome and sends the activity
     * either to its splash path or to the subscription screen.
     */
    public void start() {
        feerverk.billingClient.
                startConnection(new StateListener(
                        feerverk.billingClient,
                        context,
                        mainActivity));
    }

    /**
     * Asks for one subscription product only; the reply is delivered to onSkuDetailsResponse on
     * this same object.
     */
    public void handleSku() {
        feerverk.billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().
                        setType(BillingClient.SkuType.SUBS).
                        setSkusList(Arrays.asList("common_better_both")).build(), this);
    }

    /**
     * The activity must already show activity_main_2, because every view here is looked up through
     * it; establishConnection sets that layout first.
     */
    public void setUpSubscriptionScreen(
            feerverk mainActivity
    ) {
        final VideoView videoView =
                mainActivity.findViewById(R.id.v);
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // VideoView plays the bundled clip.
        videoView.setVideoURI(
                Uri.parse("android.resource://" +
                        mainActivity.getPackageName() +
                        "/" + R.raw.video));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        // Restarting on completion makes the clip loop for as long as the screen stays open.
        videoView.setOnCompletionListener(new MediaPlayer.
                OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        ImageView imageView =
                mainActivity.findViewById(R.id.fif);
        Glide.with(mainActivity).load(R.drawable.fof).
                into(imageView);
        TextView s2 = mainActivity.findViewById(R.id.sec);

        Spannable spannableS2 = new
                SpannableString(s2.getText().toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                mainActivity.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.url))
                ));
            }
        };
        // The span starts at the first occurrence of the url string in the text and ends after its
        // length; for example, url text found at index 10 with length 20 spans 10 to 30.
        spannableS2.setSpan(clickableSpan, s2.getText().toString().
                        indexOf(mainActivity.getString(R.string.url)),
                s2.getText().toString().indexOf(mainActivity.getString(R.string.url)) +
                        mainActivity.getString(R.string.url).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what passes taps to the ClickableSpan; without it the linked text
        // would not react.
        s2.setMovementMethod(LinkMovementMethod.getInstance());
        s2.setText(spannableS2);

        // The price lookup starts only after the screen is built, because its reply writes into
        // these same views.
        handleSku();
    }

    /**
     * Bound to the screen's button; skuDetails stays null until a details query succeeds, so an
     * early tap only shows a toast.
     */
    public void launchIfOk() {
        if (skuDetails != null) {
            feerverk.billingClient.launchBillingFlow(mainActivity,
                    BillingFlowParams.newBuilder().
                            setSkuDetails(skuDetails).build());
        } else {
            Toast.makeText(context,
                    context.getString(R.string.aaawfa),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    /**
     * A non-OK code, a null list or an empty list leaves skuDetails and the screen unchanged.
     */
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult
                                             billingResult,
                                     @Nullable List<SkuDetails> list) {
        if (billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.OK && list != null &&
                !list.isEmpty()) {
            // Only the first entry is used, because the query names a single product id.
            BrownPorter.this.skuDetails = list.get(0);
            TextView s1 = mainActivity.findViewById(R.id.firs);
            TextView s2 = mainActivity.findViewById(R.id.sec);
            // The price goes between two string resources with single spaces; s2 below repeats the
            // price twice among three resources.
            s1.setText(mainActivity.getString(R.string.s1) +
                    " " + skuDetails.getPrice() + " " +
                    mainActivity.getString(R.string.s2));
            s2.setText(mainActivity.getString(R.string.sec1) +
                    " " + skuDetails.getPrice() +
                    " " + mainActivity.getString(R.string.sec2) + " " +
                    skuDetails.getPrice() + " " +
                    mainActivity.getString(R.string.sec3));
            // The link span is rebuilt because the setText above replaced the spanned text set up
            // in setUpSubscriptionScreen.
            Spannable spannableS2 = new
                    SpannableString(s2.getText().toString());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    mainActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.url))
                    ));
                }
            };
            spannableS2.setSpan(clickableSpan,
                    s2.getText().toString().
                            indexOf(mainActivity.getString(R.string.url)),
                    s2.getText().toString().indexOf(mainActivity.getString(R.string.url)) +
                            mainActivity.getString(R.string.url).length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            s2.setMovementMethod(LinkMovementMethod.getInstance());
            s2.setText(spannableS2);
        }
    }
}
