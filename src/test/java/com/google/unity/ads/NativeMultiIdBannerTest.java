/*
 * Robolectric tests for NativeMultiIdBanner, which loads one native ad from each of two ad units
 * and moves between an expanded first ad and the second ad as it is shown, tapped, refreshed,
 * hidden and destroyed. Each test queues ads in AdLoader, builds the banner through the loaded or
 * shown helpers, and then asserts on the display state, on the headline and layout of the
 * container on screen, and on the event names the recording callback collects. The helpers clear
 * those events after each setup step, so an assertion sees only what the steps after it caused.
 */
package com.google.unity.ads;

import static com.google.unity.ads.AdTestSupport.REQUEST;
import static com.google.unity.ads.AdTestSupport.ad;
import static com.google.unity.ads.AdTestSupport.idle;
import static com.google.unity.ads.AdTestSupport.shownContainer;
import static com.google.unity.ads.AdTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NativeMultiIdBannerTest {
    // Each test its own units, so that an ad one test leaves queued is served to none other.
    private final String unit1 = "multi-unit-1-" + UUID.randomUUID();
    private final String unit2 = "multi-unit-2-" + UUID.randomUUID();

    /**
     * These fields are built again for each test, since JUnit makes a new instance per test
     * method. Entries are event names with any unit id or error message appended, such as
     * "onRefresh " followed by the unit.
     */
    private final AdTestSupport.RecordingCallback callback = new AdTestSupport.RecordingCallback();
    private final Activity activity = AdTestSupport.activity();

    /**
     * Placement "top" with width and height -1: the assertions below expect a full-width container
     * (width -1) at top centre, whose height depends on the state. The flag turns on
     * multiple-expanded mode, which changes what the close control and a tap on the first ad do.
     */
    private static NativeMultiIdBannerConfig config(boolean useMultipleExpanded) {
        return new NativeMultiIdBannerConfig("top", -1, -1, "", 0, useMultipleExpanded);
    }

    /**
     * A null ad is not queued, so that unit's load finds nothing and reports no fill. idle runs
     * the loads AdLoader posted to the main looper, and the clear afterwards drops the load
     * events.
     */
    private NativeMultiIdBanner loaded(NativeMultiIdBannerConfig config, NativeAd first, NativeAd second) {
        if (first != null) AdLoader.queueAd(unit1, first);
        if (second != null) AdLoader.queueAd(unit2, second);
        NativeMultiIdBanner banner = new NativeMultiIdBanner(activity, callback, config);
        banner.loadAds(unit1, unit2, REQUEST);
        idle();
        callback.events.clear();
        return banner;
    }

    /**
     * Leaves the banner in state 0, with the first ad expanded and no events recorded.
     */
    private NativeMultiIdBanner shown(NativeMultiIdBannerConfig config) {
        NativeMultiIdBanner banner = loaded(config, ad("First"), ad("Second"));
        banner.show();
        callback.events.clear();
        return banner;
    }

    /**
     * Reads the headline from whichever container is on screen now, so after a state change it
     * tells which ad is showing.
     */
    private String headline() {
        return ((TextView) shownContainer(activity).findViewById(R.id.ad_headline)).getText().toString();
    }

    private View shownView(int id) {
        return shownContainer(activity).findViewById(id);
    }

    private FrameLayout.LayoutParams containerParams() {
        return (FrameLayout.LayoutParams) shownContainer(activity).getLayoutParams();
    }

    /**
     * A single onNativeAdLoaded arrives only once both loads finish. When one unit has no fill,
     * one failure is reported even though the other ad loaded and counts as loaded.
     */
    @Test
    public void loadReportsOnceWhenBothUnitsHaveLoaded() {
        AdLoader.queueAd(unit1, ad("First"));
        AdLoader.queueAd(unit2, ad("Second"));
        NativeMultiIdBanner banner = new NativeMultiIdBanner(activity, callback, config(false));
        banner.loadAds(unit1, unit2, REQUEST);
        idle();
        assertEquals(List.of("onNativeAdLoaded"), callback.events);
        assertTrue(banner.isFirstAdLoaded());
        assertTrue(banner.isSecondAdLoaded());
        assertEquals(unit2, banner.getSecondAdUnitId());

        callback.events.clear();
        // Only unit1 gets an ad; unit2's queue is empty because the first half of the test took
        // its one ad.
        AdLoader.queueAd(unit1, ad("First"));
        NativeMultiIdBanner halfFilled = new NativeMultiIdBanner(activity, callback, config(false));
        halfFilled.loadAds(unit1, unit2, REQUEST);
        idle();
        assertEquals(List.of("onNativeAdFailedToLoad No fill."), callback.events);
        assertTrue(halfFilled.isFirstAdLoaded());
        assertFalse(halfFilled.isSecondAdLoaded());
    }

    @Test
    public void showExpandsTheFirstAdAndCollapsesToTheSecondWithTheConfiguredPlacement() {
        NativeMultiIdBanner banner = loaded(config(false), ad("First"), ad("Second"));

        // show() with no argument opens state 0: the first ad together with its media view.
        banner.show();
        assertEquals(0, banner.getDisplayState());
        assertEquals("First", headline());
        assertNotNull(shownView(R.id.ad_media));
        assertEquals(-1, containerParams().width);
        // Worked height: 0.45f * 470 = 211.5, cast to 211 for the expanded first ad. The collapsed
        // state below uses 0.11f * 470 = 51.7, cast to 51.
        assertEquals((int) (0.45f * 470), containerParams().height);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, containerParams().gravity);
        assertTrue(callback.events.contains("onViewUpdated"));

        // show(false) moves to state 2, which here shows the second ad with a click area in place
        // of the media view.
        banner.show(false);
        assertEquals(2, banner.getDisplayState());
        assertEquals("Second", headline());
        assertNotNull(shownView(R.id.click_area));
        assertEquals((int) (0.11f * 470), containerParams().height);

        // setExpand(true) brings the first ad back, and setExpand(false) clears the expanded flag.
        banner.setExpand(true);
        assertEquals("First", headline());
        banner.setExpand(false);
        assertFalse(banner.isExpanded());
    }

    @Test
    public void showFallsBackToTheSecondAdAndFailsWithNoAd() {
        // With only the second ad loaded, show() falls back to state 1, and neither
        // setExpand(true) nor show(true) leaves it, as there is no first ad to expand.
        NativeMultiIdBanner secondOnly = loaded(config(false), null, ad("Second"));
        secondOnly.show();
        assertEquals(1, secondOnly.getDisplayState());
        assertEquals("Second", headline());
        secondOnly.setExpand(true);
        secondOnly.show(true);
        assertEquals(1, secondOnly.getDisplayState());

        callback.events.clear();
        // With no ad at all, show reports onAdFailedToShow and nothing else.
        loaded(config(false), null, null).show();
        assertEquals(List.of("onAdFailedToShow"), callback.events);
    }

    @Test
    public void closeControlStepsFirstSecondCollapsedHiddenReloadingTheUnitItLeft() {
        NativeMultiIdBanner banner = shown(config(true));
        // Queued before the taps, so the reload each tap starts for the unit it leaves finds a
        // fresh ad.
        AdLoader.queueAd(unit1, ad("First 2"));
        AdLoader.queueAd(unit2, ad("Second 2"));

        // Tap one goes from the first ad to state 1, showing the second ad, and reloads unit1.
        tap(shownView(R.id.iv_dow));
        assertEquals(1, banner.getDisplayState());
        assertEquals("Second", headline());
        assertTrue(callback.events.contains("onRefresh " + unit1));

        // Tap two goes to state 2, which now shows the reloaded first ad, "First 2", and reloads
        // unit2.
        tap(shownView(R.id.iv_dow));
        assertEquals(2, banner.getDisplayState());
        assertEquals("First 2", headline());
        assertTrue(callback.events.contains("onRefresh " + unit2));

        // Tap three removes the container and reports onAdClosed.
        tap(shownView(R.id.iv_dow));
        assertNull(shownContainer(activity));
        assertTrue(callback.events.contains("onAdClosed"));
    }

    @Test
    public void aTapOnTheFirstAdCollapsesToTheSecondWithoutMultipleExpanded() {
        NativeMultiIdBanner banner = shown(config(false));
        AdLoader.queueAd(unit1, ad("First 2"));

        // A tap on the first ad's headline counts as a click: NativeAd reports onAdClicked and
        // then onAdOpened. The banner collapses to state 2 with the second ad and reloads unit1,
        // which has "First 2" queued.
        tap(shownView(R.id.ad_headline));

        assertEquals(2, banner.getDisplayState());
        assertEquals("Second", headline());
        assertTrue(callback.events.containsAll(List.of("onAdClicked", "onAdOpened", "onRefresh " + unit1)));
    }

    @Test
    public void fakeCollapseButtonStandsInForTheCloseControlOnTheFirstAd() {
        NativeMultiIdBanner banner = loaded(config(false), ad("First"), ad("Second"));
        // Set before show, so the first ad's layout shows the extra control iv_dow_2. The regular
        // close control then leaves state 0 unchanged, and only iv_dow_2 collapses the banner to
        // state 2.
        banner.useFakeCollapseButton(true);
        banner.show();
        assertEquals(View.VISIBLE, shownView(R.id.iv_dow_2).getVisibility());

        tap(shownView(R.id.iv_dow));
        assertEquals(0, banner.getDisplayState());

        AdLoader.queueAd(unit1, ad("First 2"));
        tap(shownView(R.id.iv_dow_2));
        assertEquals(2, banner.getDisplayState());
    }

    @Test
    public void closeControlHidesTheBannerWhenSetTo() {
        NativeMultiIdBannerConfig config = config(true);
        // With this setting the close control does not step through the states: one tap hides the
        // banner, reporting exactly onViewUpdated and then onAdClosed.
        config.setCollapseButtonHideBanner(true);
        NativeMultiIdBanner banner = shown(config);

        tap(shownView(R.id.iv_dow));

        assertFalse(banner.isVisible());
        assertEquals(List.of("onViewUpdated", "onAdClosed"), callback.events);
    }

    @Test
    public void refreshReloadsTheUnitBehindTheStateOnlyWhileShowingAndIdle() {
        NativeMultiIdBanner banner = loaded(config(false), ad("First"), ad("Second"));
        // Before show, refresh reloads nothing and reports nothing.
        banner.refreshAds(REQUEST);
        idle();
        assertEquals(List.of(), callback.events);

        banner.show();
        AdLoader.queueAd(unit1, ad("First 2"));
        AdLoader.queueAd(unit1, ad("First 3"));
        // Two refreshes run before idle, and the second is dropped while the first load is
        // pending. So only "First 2" is taken, one onRefresh is reported, and "First 3" stays
        // queued.
        banner.refreshAds(REQUEST);
        banner.refreshAds(REQUEST);
        idle();
        assertEquals("First 2", headline());
        assertEquals(1, callback.events.stream().filter(("onRefresh " + unit1)::equals).count());

        // In state 2, refresh reloads unit2 instead.
        banner.show(false);
        AdLoader.queueAd(unit2, ad("Second 2"));
        banner.refreshAds(REQUEST);
        idle();
        assertEquals("Second 2", headline());
        assertTrue(callback.events.contains("onRefresh " + unit2));

        // Back in state 0, the refresh serves "First 3", left over from above. The next refresh
        // finds unit1 empty and reports onRefreshFailed with AdLoader's no-fill message.
        banner.show(true);
        banner.refreshAds(REQUEST);
        idle();
        assertEquals("First 3", headline());

        banner.refreshAds(REQUEST);
        idle();
        assertTrue(callback.events.contains("onRefreshFailed No fill."));
    }

    @Test
    public void positionCloseControlHeightHideAndDestroy() {
        NativeMultiIdBanner banner = loaded(config(false), ad("First"), ad("Second"));
        // Height is 0 while nothing is shown, and then follows the state: 211 expanded, 51
        // collapsed.
        assertEquals(0, banner.getHeight());

        banner.show();
        assertEquals((int) (0.45f * 470), banner.getHeight());
        callback.events.clear();
        // Moving the banner re-applies gravity on the container already shown and reports
        // onViewUpdated once.
        banner.updatePosition("bottom-right");
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, containerParams().gravity);
        assertEquals(List.of("onViewUpdated"), callback.events);

        banner.setCloseButtonVisible(false);
        assertFalse(banner.isCloseButtonVisible());
        banner.setShowCloseButton(true);
        assertTrue(banner.getShowCloseButton());
        banner.show(false);
        assertEquals((int) (0.11f * 470), banner.getHeight());
        // In state 2, the test expects setShowCloseButton(false) to leave getShowCloseButton()
        // true.
        banner.setShowCloseButton(false);
        assertTrue(banner.getShowCloseButton());

        callback.events.clear();
        banner.hide();
        assertEquals(List.of("onViewUpdated", "onAdClosed"), callback.events);
        assertFalse(banner.isVisible());

        callback.events.clear();
        // After destroy neither ad counts as loaded, so the show that follows fails right after
        // onAdDestroyed.
        banner.destroy();
        assertFalse(banner.isFirstAdLoaded());
        banner.show();
        assertEquals(List.of("onAdDestroyed", "onAdFailedToShow"), callback.events);
    }
}
