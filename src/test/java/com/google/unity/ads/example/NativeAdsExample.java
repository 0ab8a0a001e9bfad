/*
 * Shows a native banner, a full-screen native ad and a two-unit native banner one after another in
 * a single Robolectric Activity, printing every callback and what lands on screen instead of
 * asserting anything. Each step queues an ad in AdLoader under its unit id and builds the ad with
 * a callback tagged by name. It then loads, runs the main looper so the posted load completes,
 * shows, and prints the container. Finally it hides or destroys the ad and runs the looper again
 * before the next kind.
 */
package com.google.unity.ads.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.unity.ads.BannerOption;
import com.google.unity.ads.NativeBannerAd;
import com.google.unity.ads.NativeFullScreenAd;
import com.google.unity.ads.NativeMultiIdBanner;
import com.google.unity.ads.NativeMultiIdBannerConfig;
import com.google.unity.ads.R;
import com.google.unity.ads.UnityNativeAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The start: does the Unity host's part in an Activity under Robolectric, with ads served by the
 * stand-in in stubs/. Run it with: mvn test -Dtest=NativeAdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsExample {

    /**
     * Has no assertions: it passes unless a step throws, and its output is the printed log.
     */
    @Test
    public void showEachAdKind() {
        // setup() takes the Activity through create, start and resume, giving it a content view
        // the ads can attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = new AdRequest.Builder().build();

        // AdLoader serves only what was queued for this exact unit id. Without this line the load
        // reports "No fill." and show has nothing to display.
        AdLoader.queueAd("banner-unit", exampleAd("Banner: Stickman Run"));
        NativeBannerAd banner = new NativeBannerAd(activity, new PrintingCallback("banner"),
                new BannerOption("bottom", -1, -1, "full", true, 1));
        banner.loadAd("banner-unit", request);
        // Each load is posted to the main looper, so the ad is not loaded until this runs the
        // queue.
        idle();
        banner.show();
        printScreen("banner", activity);
        banner.hide();
        idle();

        AdLoader.queueAd("fullscreen-unit", exampleAd("Full screen: Puzzle Quest"));
        NativeFullScreenAd fullScreen = new NativeFullScreenAd(activity, new PrintingCallback("fullscreen"),
                false, "top_right", 5, "");
        fullScreen.loadAd("fullscreen-unit", request);
        idle();
        fullScreen.show();
        // Lets any work that show posted to the main looper run before the screen is read.
        idle();
        printScreen("fullscreen", activity);
        fullScreen.hide();
        idle();

        AdLoader.queueAd("multi-unit-1", exampleAd("Multi first: Tower Defense"));
        AdLoader.queueAd("multi-unit-2", exampleAd("Multi second: Word Garden"));
        // The last flag turns on multiple-expanded mode, as the multi-banner tests do when they
        // pass true.
        NativeMultiIdBanner multi = new NativeMultiIdBanner(activity, new PrintingCallback("multi"),
                new NativeMultiIdBannerConfig("top", -1, -1, "compact", 0, true));
        multi.loadAds("multi-unit-1", "multi-unit-2", request);
        idle();
        multi.show();
        printScreen("multi", activity);
        // Destroying the banner reports onAdDestroyed through the callback.
        multi.destroy();
        idle();
    }

    /**
     * Every example ad has the same assets apart from the headline: a blue icon without a URI, a
     * 4.5 rating, no extra images, and green media of aspect 1.78 with no video. The AdValue of
     * 2500 micros, that is 0.0025 USD, is what NativeAd passes to a paid-event listener on each
     * impression.
     */
    private static NativeAd exampleAd(String headline) {
        return new NativeAd(headline, "A game you may like", "Install",
                new NativeAd.Image(new ColorDrawable(Color.BLUE), null), 4.5, "Free", "Google Play",
                Collections.emptyList(), new MediaContent(new ColorDrawable(Color.GREEN), 1.78f, false, 0),
                new AdValue(1, 2500, "USD"));
    }

    /**
     * Robolectric's main looper runs posted work only when told to. This runs everything due,
     * including the pending ad loads.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The ad container is the last view the ad added to the content view.
     */
    private static void printScreen(String name, Activity activity) {
        // Throws a cast or null error if the last child is not an ad container holding an
        // ad_headline view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        TextView headline = container.findViewById(R.id.ad_headline);
        // Gravity prints in hex: the multi banner at "top" has TOP | CENTER_HORIZONTAL, 0x30 |
        // 0x01, printed as 0x31.
        System.out.println("[" + name + "] on screen: headline \"" + headline.getText() + "\", container "
                + params.width + " x " + params.height + ", gravity 0x" + Integer.toHexString(params.gravity));
    }

    /**
     * Prints each callback on one line, prefixed with the ad's name, because all three ads share
     * standard output.
     */
    private static class PrintingCallback implements UnityNativeAdCallback {
        private final String name;

        PrintingCallback(String name) {
            this.name = name;
        }

        private void print(String event) {
            System.out.println("[" + name + "] " + event);
        }

        @Override
        public void onNativeAdLoaded() {
            print("onNativeAdLoaded");
        }

        @Override
        public void onNativeAdFailedToLoad(LoadAdError error) {
            print("onNativeAdFailedToLoad " + error.getMessage());
        }

        @Override
        public void onAdFailedToShow() {
            print("onAdFailedToShow");
        }

        @Override
        public void onViewUpdated() {
            print("onViewUpdated");
        }

        @Override
        public void onRefresh(String adUnitId) {
            print("onRefresh " + adUnitId);
        }

        @Override
        public void onRefreshFailed(LoadAdError error) {
            print("onRefreshFailed " + error.getMessage());
        }

        /**
         * After an impression of an example ad, the banner's callback prints "[banner] onPaidEvent
         * 1 2500 USD".
         */
        @Override
        public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) {
            print("onPaidEvent " + precisionType + " " + valueMicros + " " + currencyCode);
        }

        @Override
        public void onAdImpression() {
            print("onAdImpression");
        }

        @Override
        public void onAdClicked() {
            print("onAdClicked");
        }

        @Override
        public void onAdOpened() {
            print("onAdOpened");
        }

        @Override
        public void onAdClosed() {
            print("onAdClosed");
        }

        @Override
        public void onAdDestroyed() {
            print("onAdDestroyed");
        }
    }
}
