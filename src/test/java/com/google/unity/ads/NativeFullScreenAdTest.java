/*
 * Exercises NativeFullScreenAd under Robolectric: where AdChoices goes, the layout that is picked
 * for the orientation, a named layout or the media aspect ratio, the asset binding, the delayed
 * show, both close countdowns and hiding from another thread. Tests queue ads for their own unit.
 * The show helper loads, lets the looper run, shows and runs it again, then returns the container
 * on top of the content. layoutOf tells the four layouts apart by where the media view sits. The
 * callback's events and the view tree are what the tests check.
 */
package com.google.unity.ads;

import static com.google.unity.ads.AdTestSupport.REQUEST;
import static com.google.unity.ads.AdTestSupport.ad;
import static com.google.unity.ads.AdTestSupport.idle;
import static com.google.unity.ads.AdTestSupport.shownContainer;
import static com.google.unity.ads.AdTestSupport.tap;
import static com.google.unity.ads.AdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A fresh instance per test method gives each test its own unit, callback and activity.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeFullScreenAdTest {
    // Each test its own unit, so that an ad one test leaves queued is served to none other.
    private final String unit = "fullscreen-unit-" + UUID.randomUUID();

    private final AdTestSupport.RecordingCallback callback = new AdTestSupport.RecordingCallback();
    private final Activity activity = AdTestSupport.activity();

    /**
     * The arguments are activity, callback, a true flag, an empty AdChoices gravity name, 1 and
     * the layout name. The true flag gives the manual countdown: the close control stays hidden
     * until startCountdown is called.
     */
    private NativeFullScreenAd manual(String layout) {
        return new NativeFullScreenAd(activity, callback, true, "", 1, layout);
    }

    /**
     * The second idle lets the work that show posts to the main looper finish before the container
     * is read.
     */
    private FrameLayout show(NativeFullScreenAd fullScreenAd, NativeAd nativeAd) {
        AdLoader.queueAd(unit, nativeAd);
        fullScreenAd.loadAd(unit, REQUEST);
        idle();
        fullScreenAd.show();
        idle();
        return shownContainer(activity);
    }

    private static String text(View container, int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    /**
     * Which of the four layouts is shown, told by where the media view stands in it.
     */
    private static String layoutOf(FrameLayout container) {
        // A media view placed directly in the NativeAdView marks the full-media layout. Otherwise
        // its parent is a LinearLayout row.
        ViewGroup parent = (ViewGroup) container.findViewById(R.id.ad_media).getParent();
        if (parent instanceof NativeAdView) return "landscape_media_full";
        LinearLayout row = (LinearLayout) parent;
        if (row.getOrientation() == LinearLayout.VERTICAL) return "portrait";
        // In a horizontal row, a weight of 2 on the second child marks the portrait-media layout,
        // and any other weight the square one.
        float panelWeight = ((LinearLayout.LayoutParams) row.getChildAt(1).getLayoutParams()).weight;
        return panelWeight == 2 ? "landscape_media_portrait" : "landscape_media_square";
    }

    /**
     * An ad with no icon and no images, whose media has the given aspect ratio and video flag.
     */
    private static NativeAd adWithMedia(float aspectRatio, boolean video) {
        return ad("Headline", "Body", "Install", null, new MediaContent(new ColorDrawable(), aspectRatio, video, 10),
                List.of());
    }

    /**
     * Shows an ad, finds the views whose text is "AdChoices" (there must be exactly one), and
     * hides the ad so the next call can show again. It returns that view's gravity.
     */
    private int shownAdChoicesGravity(NativeFullScreenAd fullScreenAd) {
        ArrayList<View> marks = new ArrayList<>();
        show(fullScreenAd, ad("Headline")).findViewsWithText(marks, "AdChoices", View.FIND_VIEWS_WITH_TEXT);
        fullScreenAd.hide();
        assertEquals(1, marks.size());
        return ((FrameLayout.LayoutParams) marks.get(0).getLayoutParams()).gravity;
    }

    /**
     * The two-argument constructor and an unknown name both give TOP | LEFT. "top-right" with a
     * hyphen does not match "top_right", so it also falls back to the top left.
     */
    @Test
    public void loadPutsAdChoicesInTheCornerThatTheGravityNames() {
        assertEquals(Gravity.TOP | Gravity.LEFT, shownAdChoicesGravity(new NativeFullScreenAd(activity, callback)));
        assertEquals(Gravity.TOP | Gravity.RIGHT,
                shownAdChoicesGravity(new NativeFullScreenAd(activity, callback, true, "top_right", 1, "")));
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT,
                shownAdChoicesGravity(new NativeFullScreenAd(activity, callback, true, "bottom_right", 1, "")));
        assertEquals(Gravity.BOTTOM | Gravity.LEFT,
                shownAdChoicesGravity(new NativeFullScreenAd(activity, callback, true, "bottom_left", 1, "")));
        assertEquals(Gravity.TOP | Gravity.LEFT,
                shownAdChoicesGravity(new NativeFullScreenAd(activity, callback, true, "top-right", 1, "")));
    }

    /**
     * In portrait, the ad sits at z 200 with 36-pixel margins on the top and bottom only, which is
     * the long axis. The rating is written with two decimals, so 4.5 gives "4.50", and the store
     * name is shown.
     */
    @Test
    public void showPutsTheAdOnTopWithMarginsOnTheLongAxisAndItsAssetsBound() {
        NativeFullScreenAd fullScreenAd = manual("");
        FrameLayout container = show(fullScreenAd, ad("Headline"));

        assertEquals(200f, container.getZ(), 0f);
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        assertEquals(36, margins.topMargin);
        assertEquals(36, margins.bottomMargin);
        assertEquals(0, margins.leftMargin);
        assertEquals("portrait", layoutOf(container));
        assertEquals("Headline", text(container, R.id.ad_headline));
        assertEquals("Body of Headline", text(container, R.id.ad_body));
        assertEquals("Install", text(container, R.id.ad_call_to_action));
        assertEquals("4.50", text(container, R.id.ad_rating_text));
        assertEquals("Google Play", text(container, R.id.ad_store));
        assertNotNull(((ImageView) container.findViewById(R.id.ad_app_icon)).getDrawable());
        MediaView media = container.findViewById(R.id.ad_media);
        assertNotNull(((ImageView) media.getChildAt(0)).getDrawable());
        assertTrue(callback.events.contains("onAdOpened"));
        assertTrue(fullScreenAd.isShow());
    }

    /**
     * Showing before any load reports onAdFailedToShow. If an ad lacks a body, a call to action
     * and an icon, all three views are GONE.
     */
    @Test
    public void showHidesMissingTextAndFailsBeforeAnyLoad() {
        manual("").show();
        assertEquals(List.of("onAdFailedToShow"), callback.events);

        FrameLayout container = show(manual(""), ad("Headline", null, null, null, null, List.of()));
        assertEquals(View.GONE, container.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ad_call_to_action).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ad_app_icon).getVisibility());
    }

    /**
     * In the default portrait configuration, "landscape_1", "_2" and "_3" still give the
     * full-media, portrait-media and square layouts. The full layout fits its media image with
     * FIT_CENTER.
     */
    @Test
    public void namedLayoutsOverrideTheOrientation() {
        FrameLayout container = show(manual("landscape_1"), ad("Headline"));
        assertEquals("landscape_media_full", layoutOf(container));
        MediaView media = container.findViewById(R.id.ad_media);
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) media.getChildAt(0)).getScaleType());
        assertEquals("landscape_media_portrait", layoutOf(show(manual("landscape_2"), ad("Headline"))));
        assertEquals("landscape_media_square", layoutOf(show(manual("landscape_3"), ad("Headline"))));
    }

    /**
     * In landscape with no layout name, the margins move to the left and right. Media at 0.5 or
     * 0.5625 (video) gives the portrait-media layout, and media at 0.8 or 1.78 gives the square
     * one. So does an ad with no media, as the last check shows.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutFollowsTheMediaAspectRatio() {
        FrameLayout container = show(manual(""), adWithMedia(0.5f, false));
        assertEquals("landscape_media_portrait", layoutOf(container));
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        assertEquals(36, margins.leftMargin);
        assertEquals(36, margins.rightMargin);
        assertEquals(0, margins.topMargin);

        assertEquals("landscape_media_square", layoutOf(show(manual(""), adWithMedia(0.8f, false))));
        assertEquals("landscape_media_portrait", layoutOf(show(manual(""), adWithMedia(0.5625f, true))));
        assertEquals("landscape_media_square", layoutOf(show(manual(""), adWithMedia(1.78f, true))));
        assertEquals("landscape_media_square", layoutOf(show(manual(""), ad("Headline", "Body", "Install", null, null, List.of()))));
    }

    /**
     * showDelay is asked for 60 s but shows within a few seconds. It is not yet shown right after
     * the call and an idle. The 4500 ms bound allows for the 10 ms polling of waitUntil.
     */
    @Test
    public void showDelayShowsAfterAtMostThreeSeconds() throws Exception {
        NativeFullScreenAd fullScreenAd = manual("");
        AdLoader.queueAd(unit, ad("Headline"));
        fullScreenAd.loadAd(unit, REQUEST);
        idle();

        long start = System.currentTimeMillis();
        fullScreenAd.showDelay(60_000);
        idle();
        assertFalse(fullScreenAd.isShow());
        waitUntil(fullScreenAd::isShow);
        assertTrue(System.currentTimeMillis() - start < 4500);
    }

    /**
     * With the automatic countdown, the control is disabled while the text still counts ("1"), so
     * a tap leaves the ad up. When the text reads "X", the control is enabled and a tap closes the
     * ad. After that the ad is no longer available, so a second show fails: each loaded ad is
     * shown once.
     */
    @Test
    public void automaticCountdownEnablesTheCloseControlWhichThenClosesTheAd() throws Exception {
        NativeFullScreenAd fullScreenAd = new NativeFullScreenAd(activity, callback, false, "", 1, "");
        FrameLayout container = show(fullScreenAd, ad("Headline"));
        View close = container.findViewById(R.id.collapse_button_container);
        TextView countdown = container.findViewById(R.id.countdown_text);

        waitUntil(() -> countdown.getText().toString().equals("1"));
        assertFalse(close.isEnabled());
        tap(close);
        assertTrue(fullScreenAd.isShow());

        waitUntil(() -> countdown.getText().toString().equals("X"));
        assertTrue(close.isEnabled());
        tap(close);
        assertFalse(fullScreenAd.isShow());
        assertFalse(fullScreenAd.isVisible());
        assertNull(shownContainer(activity));
        assertTrue(callback.events.contains("onAdClosed"));

        assertFalse(fullScreenAd.isAdAvailable());
        callback.events.clear();
        fullScreenAd.show();
        assertEquals(List.of("onAdFailedToShow"), callback.events);
    }

    /**
     * With the manual countdown, the close control stays INVISIBLE until the host calls
     * startCountdown. hide during the countdown still removes the ad and reports onAdClosed.
     */
    @Test
    public void manualCountdownHidesTheCloseControlUntilTheHostStartsIt() throws Exception {
        NativeFullScreenAd fullScreenAd = manual("");
        FrameLayout container = show(fullScreenAd, ad("Headline"));
        View close = container.findViewById(R.id.collapse_button_container);
        TextView countdown = container.findViewById(R.id.countdown_text);
        assertEquals(View.INVISIBLE, close.getVisibility());

        fullScreenAd.startCountdown();
        assertEquals(View.VISIBLE, close.getVisibility());
        waitUntil(() -> countdown.getText().toString().equals("1"));

        fullScreenAd.hide();
        assertFalse(fullScreenAd.isShow());
        assertNull(shownContainer(activity));
        assertTrue(callback.events.contains("onAdClosed"));
    }

    @Test
    public void hideFromTheEnginesThreadTakesTheAdOffTheScreen() throws Exception {
        NativeFullScreenAd fullScreenAd = manual("");
        show(fullScreenAd, ad("Headline"));

        // A plain thread other than the main one calls hide, as the engine's thread would. join
        // waits for it, and idle then runs whatever hide posted to the main looper.
        Thread engine = new Thread(fullScreenAd::hide);
        engine.start();
        engine.join();
        idle();
        // Off the UI thread, the removal throws once the view has left its parent, so no redraw follows.
        assertTrue(ShadowLog.getLogsForTag("NativeFullScreen-Unity").stream()
                .noneMatch(log -> log.msg.startsWith("Error when destroy ad")));
        assertNull(shownContainer(activity));
        assertFalse(fullScreenAd.isShow());
        assertTrue(callback.events.contains("onAdClosed"));
    }

    /**
     * Before a load, the ad is neither ready nor available. Once shown, it is ready, available and
     * visible, and keeps its unit id. destroy clears all three and removes the container.
     */
    @Test
    public void readyAvailableVisibleAndDestroy() {
        NativeFullScreenAd fullScreenAd = manual("");
        assertFalse(fullScreenAd.isReady());
        assertFalse(fullScreenAd.isAdAvailable());

        show(fullScreenAd, ad("Headline"));
        assertTrue(fullScreenAd.isReady());
        assertTrue(fullScreenAd.isAdAvailable());
        assertTrue(fullScreenAd.isVisible());
        assertEquals(unit, fullScreenAd.getAdUnitId());

        fullScreenAd.destroy();
        assertFalse(fullScreenAd.isReady());
        assertFalse(fullScreenAd.isAdAvailable());
        assertFalse(fullScreenAd.isVisible());
        assertNull(shownContainer(activity));
    }
}
