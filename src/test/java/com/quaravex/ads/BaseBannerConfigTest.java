/*
 * Checks the pure mappings in BannerOption and BaseBannerConfig: gravity names, the layout picked
 * from two flags and a layout name, and how width, height and the ad-choices position are derived.
 * The qualifier w720dp-h1280dp-mdpi gives one pixel per dp, so the screen is 720 by 1280 pixels,
 * the figures the sizing assertions scale against. The option helper fixes the other constructor
 * arguments, with true and 0 as the last two.
 */
package com.quaravex.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;

import com.google.unity.ads.BannerOption;
import com.google.unity.ads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class BaseBannerConfigTest {

    private static BannerOption option(String gravity, int width, int height, String layout) {
        return new BannerOption(gravity, width, height, layout, true, 0);
    }

    @Test
    public void gravityNamesAndTheCollapsedLandscapeSideFallback() {
        // Each name maps to one Gravity combination, and an unknown name such as "anything" falls
        // back to bottom centre.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, BaseBannerConfig.getGravity("top"));
        assertEquals(Gravity.TOP | Gravity.LEFT, BaseBannerConfig.getGravity("top-left"));
        assertEquals(Gravity.TOP | Gravity.RIGHT, BaseBannerConfig.getGravity("top-right"));
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.LEFT, BaseBannerConfig.getGravity("left"));
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, BaseBannerConfig.getGravity("right"));
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, BaseBannerConfig.getGravity("bottom-left"));
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, BaseBannerConfig.getGravity("bottom-right"));
        assertEquals(Gravity.CENTER, BaseBannerConfig.getGravity("center"));
        assertEquals(Gravity.CENTER_HORIZONTAL, BaseBannerConfig.getGravity("center-horizontal"));
        assertEquals(Gravity.CENTER_VERTICAL, BaseBannerConfig.getGravity("center-vertical"));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, BaseBannerConfig.getGravity("anything"));

        // A side placement holds only when one of the two flags is set; with both false it falls
        // back to bottom centre. updateGravity replaces the name, after which both flags false
        // give the new gravity.
        BannerOption left = option("left", -1, -1, "");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, left.getGravity(false, false));
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.LEFT, left.getGravity(true, false));
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.LEFT, left.getGravity(false, true));
        left.updateGravity("top");
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, left.getGravity(false, false));
    }

    @Test
    public void layoutFollowsExpandedStateOrientationSideAndLayoutName() {
        // With the first flag set and the second clear, a side layout applies, and a non-side
        // placement such as "bottom" takes the left one. With both flags set, the expanded layout
        // applies whatever the side. With the first flag clear, the layout name picks a collapsed
        // layout, and any name but center or compact gives full.
        assertEquals(R.layout.admob_banner_layout_right, option("right", -1, -1, "").getLayoutId(true, false));
        assertEquals(R.layout.admob_banner_layout_left, option("left", -1, -1, "").getLayoutId(true, false));
        assertEquals(R.layout.admob_banner_layout_left, option("bottom", -1, -1, "").getLayoutId(true, false));
        assertEquals(R.layout.admob_banner_layout_expanded, option("right", -1, -1, "").getLayoutId(true, true));
        assertEquals(R.layout.collapsed_banner_layout_center, option("bottom", -1, -1, "center").getLayoutId(false, false));
        assertEquals(R.layout.collapsed_banner_layout_compact, option("bottom", -1, -1, "compact").getLayoutId(false, true));
        assertEquals(R.layout.collapsed_banner_layout_full, option("bottom", -1, -1, "other").getLayoutId(false, true));
    }

    @Test
    public void widthScalesFromItsReferenceScreenWithFallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Positive widths scale by screen width over a reference side that swaps with the second
        // flag: 540 / 1080 * 720 = 360 with it set, and 960 / 1920 * 720 = 360 with it clear. -2
        // and -1 pass through, and 299 with both flags set falls back to -1. With the first flag
        // set and the second clear, 960 becomes 40 percent of 720, which is 288.
        assertEquals(360, option("bottom", 540, -1, "").getWidth(false, true, activity));
        assertEquals(-2, option("bottom", -2, -1, "").getWidth(false, true, activity));
        assertEquals(-1, option("bottom", 299, -1, "").getWidth(true, true, activity));
        assertEquals(-1, option("bottom", -1, -1, "").getWidth(false, false, activity));
        assertEquals((int) (960 / 1920f * 720), option("bottom", 960, -1, "").getWidth(false, false, activity));
        assertEquals((int) (720 * 0.4f), option("bottom", 960, -1, "").getWidth(true, false, activity));
    }

    @Test
    public void heightScalesFromItsReferenceScreenWithFallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Heights use the opposite reference side: 216 / 1080 * 1280 = 256 with the second flag
        // clear, and 384 / 1920 * 1280 = 256 with it set. 99 and -1 fall back to 0.11 * 1280, cast
        // to 140. With the first flag set, 300 gives -1 when the second is clear, and 384 gives
        // 0.45 * 1280 = 576 when it is set.
        assertEquals(-1, option("bottom", -1, 300, "").getHeight(true, false, activity));
        assertEquals((int) (0.11f * 1280), option("bottom", -1, 99, "").getHeight(false, false, activity));
        assertEquals((int) (216 / 1080f * 1280), option("bottom", -1, 216, "").getHeight(false, false, activity));
        assertEquals((int) (0.11f * 1280), option("bottom", -1, -1, "").getHeight(false, true, activity));
        assertEquals((int) (384 / 1920f * 1280), option("bottom", -1, 384, "").getHeight(false, true, activity));
        assertEquals((int) (0.45f * 1280), option("bottom", -1, 384, "").getHeight(true, true, activity));
    }

    @Test
    public void adChoicesPositionOutsideZeroToFourFallsBackToZero() {
        // Positions 0 to 4 are kept, while -1 and 5 become 0.
        assertEquals(0, new BannerOption("bottom", -1, -1, "", true, -1).getAdInfoPos());
        assertEquals(0, new BannerOption("bottom", -1, -1, "", true, 5).getAdInfoPos());
        assertEquals(4, new BannerOption("bottom", -1, -1, "", true, 4).getAdInfoPos());
        assertEquals(2, new BannerOption("bottom", -1, -1, "", true, 2).getAdInfoPos());
    }
}
