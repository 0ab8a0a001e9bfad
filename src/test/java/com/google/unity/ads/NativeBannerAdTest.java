/*
 * Exercises NativeBannerAd under Robolectric, from loading through showing, collapsing,
 * refreshing, moving, hiding and destroying. Each test queues ads for its own unit with
 * AdLoader.queueAd and builds a banner from the activity, the recording callback and a
 * BannerOption. Then it lets the main looper run and checks two things: the container that
 * shownContainer finds on top of the content, and the ordered event list of the callback. The
 * helpers clear that list after loading or showing, so each assertion sees only the events of the
 * step under test. The expected pixel sizes follow from Robolectric's default 320 by 470 screen.
 */
package com.google.unity.ads;

import static com.google.unity.ads.AdTestSupport.REQUEST;
import static com.google.unity.ads.AdTestSupport.ad;
import static com.google.unity.ads.AdTestSupport.idle;
import static com.google.unity.ads.AdTestSupport.idleFor;
import static com.google.unity.ads.AdTestSupport.imageFile;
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
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * JUnit makes a new instance for every test method, so the unit, callback and activity fields are
 * fresh in each test.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBannerAdTest {
    // Each test its own unit, so that an ad one test leaves queued is served to none other.
    private final String unit = "banner-unit-" + UUID.randomUUID();

    /**
     * Tests compare whole event lists with equals, so both the order and the number of events
     * matter.
     */
    private final AdTestSupport.RecordingCallback callback = new AdTestSupport.RecordingCallback();
    /**
     * A Robolectric activity that is set up, whose content view receives every banner these tests
     * show.
     */
    private final Activity activity = AdTestSupport.activity();

    /**
     * Resets the Glide singleton after each test, so image loads that one test starts keep no
     * Glide state for the next.
     */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * Returns a banner that has already loaded the given ad, with the load's events cleared. The
     * idle lets the main looper deliver the load result before the caller uses the banner.
     */
    private NativeBannerAd loadedBanner(BannerOption option, NativeAd nativeAd) {
        AdLoader.queueAd(unit, nativeAd);
        NativeBannerAd banner = new NativeBannerAd(activity, callback, option);
        banner.loadAd(unit, REQUEST);
        idle();
        callback.events.clear();
        return banner;
    }

    /**
     * Loads a default "Headline" ad, shows it expanded and clears the events, so tests start from
     * a banner on screen.
     */
    private NativeBannerAd shownBanner(BannerOption option) {
        NativeBannerAd banner = loadedBanner(option, ad("Headline"));
        banner.show();
        callback.events.clear();
        return banner;
    }

    /**
     * Gravity "bottom", width and height -1, an empty layout name, collapsible, and AdChoices
     * position 1.
     */
    private static BannerOption collapsibleAtBottom() {
        return new BannerOption("bottom", -1, -1, "", true, 1);
    }

    /**
     * Fails with a NullPointerException when no banner is on screen, because shownContainer then
     * returns null.
     */
    private TextView headline() {
        return shownContainer(activity).findViewById(R.id.ad_headline);
    }

    /**
     * Four loads against two queued ads. The second call, made before any idle, is dropped, so
     * only one onNativeAdLoaded follows and "Second" stays queued. The third load takes "Second".
     * The fourth finds the queue empty and reports "No fill.".
     */
    @Test
    public void loadReportsTheAdOrNoFillAndDropsASecondLoadWhilePending() {
        AdLoader.queueAd(unit, ad("First"));
        AdLoader.queueAd(unit, ad("Second"));
        NativeBannerAd banner = new NativeBannerAd(activity, callback, collapsibleAtBottom());

        banner.loadAd(unit, REQUEST);
        // Still pending here: the first load's result has not yet run on the looper.
        banner.loadAd(unit, REQUEST);
        idle();
        assertTrue(banner.isReady());
        assertEquals(List.of("onNativeAdLoaded"), callback.events);

        banner.loadAd(unit, REQUEST);
        idle();
        // Nothing is left in the queue, so this load fails.
        banner.loadAd(unit, REQUEST);
        idle();
        assertEquals(List.of("onNativeAdLoaded", "onNativeAdLoaded", "onNativeAdFailedToLoad No fill."), callback.events);
        assertEquals(unit, banner.getAdUnitId());
    }

    /**
     * Shown expanded in portrait: the container spans the width at 45% of the screen height, so
     * (int) (0.45 × 470) = 211 pixels. It sits at the bottom centre, with z 100 above the content,
     * and every asset of the ad is bound.
     */
    @Test
    public void showPutsTheExpandedAdOnTopOfTheContentWithItsAssetsBound() {
        NativeBannerAd banner = loadedBanner(collapsibleAtBottom(), ad("Headline"));

        banner.show();

        FrameLayout container = shownContainer(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(100f, container.getZ(), 0f);
        assertEquals(-1, params.width);
        assertEquals((int) (0.45f * 470), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals("Headline", headline().getText().toString());
        assertEquals("Body of Headline", ((TextView) container.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((Button) container.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertNotNull(((ImageView) container.findViewById(R.id.ad_app_icon)).getDrawable());
        assertEquals(4.5f, ((RatingBar) container.findViewById(R.id.rating)).getRating(), 0.01f);
        assertEquals("Free", ((TextView) container.findViewById(R.id.price)).getText().toString());
        MediaView media = container.findViewById(R.id.ad_media);
        // The MediaView holds the media drawable in an ImageView as its first child.
        assertNotNull(((ImageView) media.getChildAt(0)).getDrawable());
        // Checked with contains, because showing also reports impression and paid events (see the
        // last test).
        assertTrue(callback.events.contains("onViewUpdated"));
        assertTrue(banner.isShow());
    }

    /**
     * In landscape the expanded banner becomes a side panel: 40% of the 470-pixel width, so 188,
     * at full height against the right edge. Collapsed, it is a full-width bar at the bottom even
     * though the gravity is "right". Its height is the configured 100 divided by 1080 and
     * multiplied by 320, so 29.6, which truncates to 29.
     */
    @Test
    @Config(qualifiers = "land")
    public void showInLandscapeUsesTheSidePanelExpandedAndTheBottomBarCollapsed() {
        NativeBannerAd banner = loadedBanner(new BannerOption("right", -1, 100, "", true, 1), ad("Headline"));

        banner.show();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shownContainer(activity).getLayoutParams();
        assertEquals((int) (470 * 0.4f), params.width);
        assertEquals(-1, params.height);
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, params.gravity);

        banner.show(false);
        FrameLayout container = shownContainer(activity);
        params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(-1, params.width);
        assertEquals((int) (100 / 1080f * 320), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The collapsed layout is recognised by its click_area and by having no media view.
        assertNotNull(container.findViewById(R.id.click_area));
        assertNull(container.findViewById(R.id.ad_media));
    }

    /**
     * A show before any load reports onAdFailedToShow and attaches nothing. When an ad has no body
     * and no call to action, those views are GONE in the collapsed layout.
     */
    @Test
    public void showHidesMissingTextAndFailsBeforeAnyLoad() {
        NativeBannerAd notLoaded = new NativeBannerAd(activity, callback, collapsibleAtBottom());
        notLoaded.show();
        assertEquals(List.of("onAdFailedToShow"), callback.events);
        assertNull(shownContainer(activity));

        NativeBannerAd banner = loadedBanner(collapsibleAtBottom(), ad("Headline", null, null,
                new NativeAd.Image(new ColorDrawable(), null), null, List.of()));
        banner.show(false);
        FrameLayout container = shownContainer(activity);
        assertEquals(View.GONE, container.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ad_call_to_action).getVisibility());
    }

    /**
     * The icon and the first image come only as file URIs with no drawable, so the views fill in
     * only once Glide has loaded them off the main thread. waitUntil polls for up to 5 s.
     */
    @Test
    public void iconAndBlurredBackgroundAreLoadedFromTheirUris() throws Exception {
        Uri image = imageFile();
        NativeBannerAd banner = loadedBanner(collapsibleAtBottom(), ad("Headline", "Body", "Install",
                new NativeAd.Image(null, image), new MediaContent(null, 1f, false, 0),
                List.of(new NativeAd.Image(null, image))));

        banner.show();

        FrameLayout container = shownContainer(activity);
        ImageView icon = container.findViewById(R.id.ad_app_icon);
        ImageView background = container.findViewById(R.id.ad_background);
        waitUntil(() -> icon.getDrawable() != null && background.getDrawable() != null);
    }

    /**
     * With a 2 s collapse delay, a tap on iv_dow before the delay does nothing. After it, the tap
     * collapses the banner to the click_area layout. setExpanded(true) brings the media back. Once
     * setCollapseButtonHideBanner(true) is set, the next tap after another 2 s wait removes the
     * banner and reports onAdClosed.
     */
    @Test
    public void closeControlIsInertForItsDelayThenCollapsesOrHides() {
        BannerOption option = collapsibleAtBottom();
        option.setTimeToEnableCollapse(2);
        NativeBannerAd banner = shownBanner(option);

        tap(shownContainer(activity).findViewById(R.id.iv_dow));
        assertTrue(banner.getExpanded());

        idleFor(Duration.ofSeconds(2));
        tap(shownContainer(activity).findViewById(R.id.iv_dow));
        assertFalse(banner.getExpanded());
        assertNotNull(shownContainer(activity).findViewById(R.id.click_area));

        banner.setExpanded(true);
        assertTrue(banner.getExpanded());
        assertNotNull(shownContainer(activity).findViewById(R.id.ad_media));

        // The option object is read again at tap time, so changing it after show still alters what
        // the control does.
        option.setCollapseButtonHideBanner(true);
        idleFor(Duration.ofSeconds(2));
        tap(shownContainer(activity).findViewById(R.id.iv_dow));
        assertNull(shownContainer(activity));
        assertTrue(callback.events.contains("onAdClosed"));
    }

    /**
     * A refresh while shown redraws the container with the new ad and destroys the old one. It
     * reports onRefresh with the unit and never onNativeAdLoaded. An empty queue gives
     * onRefreshFailed. After hide, the refresh reports nothing at all, not even "No fill.", which
     * shows that it never requested an ad.
     */
    @Test
    public void refreshRedrawsWhileShowingAndIsRefusedOtherwise() {
        List<String> destroyed = new ArrayList<>();
        NativeBannerAd banner = loadedBanner(collapsibleAtBottom(), ad("Headline", destroyed));
        banner.show();
        callback.events.clear();

        AdLoader.queueAd(unit, ad("Refreshed"));
        banner.refreshAd(unit, REQUEST);
        idle();
        assertEquals("Refreshed", headline().getText().toString());
        // The destroy override of the first ad recorded its headline, so the refresh released the
        // replaced ad exactly once.
        assertEquals(List.of("Headline"), destroyed);
        assertTrue(callback.events.contains("onRefresh " + unit));
        assertFalse(callback.events.contains("onNativeAdLoaded"));

        banner.refreshAd(unit, REQUEST);
        idle();
        assertTrue(callback.events.contains("onRefreshFailed No fill."));

        banner.hide();
        callback.events.clear();
        banner.refreshAd(unit, REQUEST);
        idle();
        assertEquals(List.of(), callback.events);
    }

    /**
     * On a shown banner, updatePosition changes the gravity at once and reports exactly one
     * onViewUpdated. On a hidden banner, it is stored and applied at the next show: "top-left"
     * gives TOP | LEFT.
     */
    @Test
    public void updatePositionMovesTheShownBannerAndTheNextShow() {
        NativeBannerAd banner = shownBanner(collapsibleAtBottom());

        banner.updatePosition("top");
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) shownContainer(activity).getLayoutParams()).gravity);
        assertEquals(List.of("onViewUpdated"), callback.events);

        banner.hide();
        banner.updatePosition("top-left");
        banner.show();
        assertEquals(Gravity.TOP | Gravity.LEFT,
                ((FrameLayout.LayoutParams) shownContainer(activity).getLayoutParams()).gravity);
    }

    /**
     * isCloseButtonVisible/setCloseButtonVisible and getShowCloseButton/setShowCloseButton read
     * and write the same flag. It is false before any show and true once shown. Hiding the control
     * makes it INVISIBLE, so it keeps its space in the layout.
     */
    @Test
    public void closeControlVisibilityFollowsTheHost() {
        NativeBannerAd banner = new NativeBannerAd(activity, callback, collapsibleAtBottom());
        assertFalse(banner.isCloseButtonVisible());

        banner = shownBanner(collapsibleAtBottom());
        assertTrue(banner.getShowCloseButton());
        banner.setShowCloseButton(false);
        assertFalse(banner.isCloseButtonVisible());
        assertEquals(View.INVISIBLE, shownContainer(activity).findViewById(R.id.iv_dow).getVisibility());
        banner.setCloseButtonVisible(true);
        assertTrue(banner.getShowCloseButton());
    }

    /**
     * hide reports onViewUpdated and then onAdClosed, and removes the container but keeps the ad,
     * so show works again without a reload. destroy reports only onAdDestroyed, clears both shown
     * and ready, and removes the view.
     */
    @Test
    public void hideAndDestroyRemoveTheBannerWithTheirCallbacks() {
        NativeBannerAd banner = shownBanner(collapsibleAtBottom());

        banner.hide();
        assertEquals(List.of("onViewUpdated", "onAdClosed"), callback.events);
        assertFalse(banner.isVisible());
        assertNull(shownContainer(activity));

        banner.show();
        assertTrue(banner.isVisible());
        callback.events.clear();
        banner.destroy();
        assertEquals(List.of("onAdDestroyed"), callback.events);
        assertFalse(banner.isShow());
        assertFalse(banner.isReady());
        assertNull(shownContainer(activity));
    }

    /**
     * Showing gives the impression, the ad's paid value (precision 1, 2500 micros, USD) and a view
     * update. A tap on the headline then adds onAdClicked and onAdOpened, in that exact order.
     */
    @Test
    public void impressionPaidEventAndClickReachTheCallback() {
        NativeBannerAd banner = loadedBanner(collapsibleAtBottom(), ad("Headline"));

        banner.show();
        tap(headline());

        assertEquals(List.of("onAdImpression", "onPaidEvent 1 2500 USD", "onViewUpdated", "onAdClicked", "onAdOpened"),
                callback.events);
    }
}
