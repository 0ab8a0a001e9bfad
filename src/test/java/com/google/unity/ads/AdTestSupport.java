package com.google.unity.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * What the ad tests share: a callback that records the events as the host would receive them, ads
 * for the stand-in to serve, and ways to let the main looper run and to tap a view.
 */
final class AdTestSupport {
    static final AdRequest REQUEST = new AdRequest.Builder().build();

    private AdTestSupport() {
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The ad container on top of the content, or null when none is there.
     */
    static FrameLayout shownContainer(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int count = content.getChildCount();
        return count == 0 ? null : (FrameLayout) content.getChildAt(count - 1);
    }

    static NativeAd ad(String headline) {
        return ad(headline, "Body of " + headline, "Install",
                new NativeAd.Image(new ColorDrawable(Color.BLUE), null),
                new MediaContent(new ColorDrawable(Color.GREEN), 1.5f, false, 0), Collections.emptyList());
    }

    /**
     * An ad that adds its headline to the list when it is destroyed.
     */
    static NativeAd ad(String headline, List<String> destroyed) {
        return new NativeAd(headline, "Body of " + headline, "Install", null, 4.5, "Free", "Google Play",
                Collections.emptyList(), null, new AdValue(1, 2500, "USD")) {
            @Override
            public void destroy() {
                destroyed.add(headline);
                super.destroy();
            }
        };
    }

    static NativeAd ad(String headline, String body, String callToAction, NativeAd.Image icon,
                       MediaContent mediaContent, List<NativeAd.Image> images) {
        return new NativeAd(headline, body, callToAction, icon, 4.5, "Free", "Google Play", images, mediaContent,
                new AdValue(1, 2500, "USD"));
    }

    /**
     * A small PNG file, for the images that Glide loads from a URI.
     */
    static Uri imageFile() throws IOException {
        File file = File.createTempFile("ad-image", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /**
     * Lets the main looper run, and other threads work, until the condition holds or 5 s pass.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A finger down and up on the view: unlike performClick, a view that is not clickable or not
     * enabled ignores it.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    static class RecordingCallback implements UnityNativeAdCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onNativeAdLoaded() {
            events.add("onNativeAdLoaded");
        }

        @Override
        public void onNativeAdFailedToLoad(LoadAdError error) {
            events.add("onNativeAdFailedToLoad " + error.getMessage());
        }

        @Override
        public void onAdFailedToShow() {
            events.add("onAdFailedToShow");
        }

        @Override
        public void onViewUpdated() {
            events.add("onViewUpdated");
        }

        @Override
        public void onRefresh(String adUnitId) {
            events.add("onRefresh " + adUnitId);
        }

        @Override
        public void onRefreshFailed(LoadAdError error) {
            events.add("onRefreshFailed " + error.getMessage());
        }

        @Override
        public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) {
            events.add("onPaidEvent " + precisionType + " " + valueMicros + " " + currencyCode);
        }

        @Override
        public void onAdImpression() {
            events.add("onAdImpression");
        }

        @Override
        public void onAdClicked() {
            events.add("onAdClicked");
        }

        @Override
        public void onAdOpened() {
            events.add("onAdOpened");
        }

        @Override
        public void onAdClosed() {
            events.add("onAdClosed");
        }

        @Override
        public void onAdDestroyed() {
            events.add("onAdDestroyed");
        }
    }
}
